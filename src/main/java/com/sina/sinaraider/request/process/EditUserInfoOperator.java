/*
 * Sends profile edits as an upload request to EDIT_USER_INFO_PATH. editUserInfo is the short form,
 * with no background id and caching on, and it delegates to editUserInfoFull. For action 1, the
 * full form puts the image path into an upload parameter named "param" and abandons the call when
 * no path is given. Nickname and background id are set on the model only when non-empty, and
 * credentials always come from UserManager.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.EditUserInfoRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EditUserInfoOperator {
    public static void editUserInfo(String token, int action,
                              String nickname, String headerImageFile,
                              RequestResultListener callback) {
        // The fixed arguments are a null bgid, so no background id is sent, and cacheable true.
        editUserInfoFull(token, action, nickname, headerImageFile, null, callback, true);
    }

    public static void editUserInfoFull(String token, int action,
                               String nickname, String headerImageFile,
                                       String bgid,
                               RequestResultListener callback, boolean cacheable) {
        EditUserInfoRequestModel requestModel;
        RequestBuilder builder;
        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.EDIT_USER_INFO_PATH;
        builder = new RequestBuilder().setHttpType(HttpTypeEnum.upload).setCacheable(cacheable)
                .setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        // Action 1 uploads a new header image
        if (action == 1) {
            // With an empty path the method only logs and returns, so the callback is never
            // invoked.
            if (TextUtils.isEmpty(headerImageFile)) {
                LogUtils.d("EditUserInfoOperator", "upload header, image is null!");
                return;
            }
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("param", headerImageFile));
            builder.setUploadParams(parameters);
        }

        requestModel = new EditUserInfoRequestModel(api_prefix, api_path);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        requestModel.setAction(action);
        // An empty bgid or nickname leaves that model field unset instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(bgid)) {
            requestModel.setBgid(bgid);
        }

        if (!TextUtils.isEmpty(nickname)) {
            requestModel.setNickname(nickname);
        }

        // Sent with tag 1 whatever the action.
        RequestSender.sendRequestWithTag(true, 1,
                requestModel, builder, callback, null);
    }
}
