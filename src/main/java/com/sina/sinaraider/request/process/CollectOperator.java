/*
 * Sends add, cancel and query requests to the one COLLECT_PATH endpoint, selected by action 0, 1
 * or 2. Add and cancel put a single id into the mark field as given, with no empty check, while
 * query sets no mark. All three build a cacheable, unencrypted, unpaged GET with no return model
 * class and no timeout. Each request is stamped with the current user's credentials and sent with
 * tag 2 through RequestSender.sendRequestWithTag.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.CollectRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

public class CollectOperator {

    /**
     * Unlike the multi-id operators, the id is not joined or validated; a null or empty id still
     * produces a request.
     */
    public static void addCollect(String collectId, RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.COLLECT_PATH;

        CollectRequestModel requestModel = new CollectRequestModel(api_prefix, api_path);
        requestModel.setMark(collectId);
        requestModel.setAction(0);  // add
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        // Tag 2 is shared by all three collect calls.
        RequestSender.sendRequestWithTag(true, 2, requestModel, builder, callback, null);
    }

    /**
     * Cancelling differs from adding only in action 1.
     */
    public static void cancelCollect(String collectId, RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.COLLECT_PATH;

        CollectRequestModel requestModel = new CollectRequestModel(api_prefix, api_path);
        requestModel.setMark(collectId);
        requestModel.setAction(1);  // delete
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestSender.sendRequestWithTag(true, 2, requestModel, builder, callback, null);
    }

    /**
     * Querying sends action 2 with credentials only and no mark; the response goes to the
     * callback.
     */
    public static void queryCollect(RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.COLLECT_PATH;

        CollectRequestModel requestModel = new CollectRequestModel(api_prefix, api_path);
        requestModel.setAction(2);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestSender.sendRequestWithTag(true, 2, requestModel, builder, callback, null);
    }
}
