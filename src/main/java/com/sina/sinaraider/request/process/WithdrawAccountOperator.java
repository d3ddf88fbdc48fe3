/*
 * Sets the user's withdrawal account through an upload request to WITHDRAW_ACCOUNT_PATH carrying
 * the action, account number, real name and the current user's credentials. An image path is
 * attached as the "param" upload parameter only for action 0 or 2 and only when it is non-empty.
 * The response is parsed as generic data into EmptyReturnModel, and the request is sent with tag
 * 1.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.WithdrawAccountSetRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WithdrawAccountOperator {
    public static void setWithdrawAccount(int action, String accountNumber,
                               String realName, String headerImageFile,
                               RequestResultListener callback) {
        WithdrawAccountSetRequestModel requestModel;
        RequestBuilder builder;
        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.WITHDRAW_ACCOUNT_PATH;
        builder = new RequestBuilder().setHttpType(HttpTypeEnum.upload).setCacheable(true)
                .setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.generic)
                .setReturnModelClass(EmptyReturnModel.class);

        // Actions 2 and 0 attach the image when one is given
        if ((action == 2 || action == 0) && !TextUtils.isEmpty(headerImageFile)) {
            // For example, action 1 with a path, or action 2 with an empty path, sets no upload
            // parameters at all.
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            parameters.add(new BasicNameValuePair("param", headerImageFile));
            builder.setUploadParams(parameters);
        }

        requestModel = new WithdrawAccountSetRequestModel(api_prefix, api_path);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        requestModel.setAction(action);
        // The real name and account number are set as given, without the empty check applied to
        // the image path.
        requestModel.setPayRealName(realName);
        requestModel.setPayAccount(accountNumber);

        // Sent with tag 1 whichever action is chosen.
        RequestSender.sendRequestWithTag(true, 1,
                requestModel, builder, callback, null);
    }
}
