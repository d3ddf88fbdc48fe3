/*
 * Queries the server for the current user's bound phone. queryBoundPhone builds an uncached GET
 * request whose result is parsed as one GetBoundPhoneReturnModel. It fills the request with the
 * deadline, guid and gtoken that UserManager holds at call time, then hands it to RequestSender
 * with a BoundPhoneResultCallback, which reports back through BoundPhoneListener.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.GetBoundPhoneRequestModel;
import com.sina.sinaraider.returnmodel.GetBoundPhoneReturnModel;
import com.sina.sinaraider.sharesdk.UserManager;

public class BoundPhoneRequest {
    /**
     * Receives the outcome of queryBoundPhone. BoundPhoneResultCallback decides which of the two
     * methods runs, not this class.
     */
    public interface BoundPhoneListener{
        void onSuccess(TaskModel taskModel);
        void onFailure(TaskModel taskModel, String message);
    }

    public static void queryBoundPhone(BoundPhoneListener listener) {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.BOUND_PHONE_PATH;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get);
        builder.setNeedResult(true).setCacheable(false).setSaveCache(false);
        builder.setFetcher(ApiConstants.DEFAULT_FETCHER).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GetBoundPhoneReturnModel.class);
        GetBoundPhoneRequestModel model = new GetBoundPhoneRequestModel(url, path);
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        // Sent with tag 1, the same tag that verifyGesture passes.
        RequestSender.sendRequestWithTag(true, 1, model, builder, new BoundPhoneResultCallback(listener), null);

    }
}
