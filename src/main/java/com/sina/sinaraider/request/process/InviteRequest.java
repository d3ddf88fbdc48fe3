package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.InviteRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

public class InviteRequest {

    /**
     *
     * @param uid  邀请用户id
     * @param targetId what the user is invited to (for type 1, the question's id)
     * @param type  类型
     * @param callback
     */
    public static void inviteFriend(String uid,String targetId,int type,RequestResultListener callback){
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.INVITE_PATH;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get);
        builder.setNeedResult(true).setCacheable(false).setSaveCache(false);
        // Uses its own OkHttpJsonFetcher rather than the default fetcher, and sets no return model
        // class.
        builder.setFetcher(new OkHttpJsonFetcher()).setReturnDataClassType(ReturnDataClassTypeEnum.object);
        InviteRequestModel model = new InviteRequestModel(url, path);
        model.setUid(uid);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setType(type);
        // The target id is sent in the mark field.
        model.setMark(targetId);
        // Request type 2, distinct from the type 1 used by the other requests here.
        RequestSender.sendRequestWithTag(true, 2, model, builder, callback, null);
    }

}
