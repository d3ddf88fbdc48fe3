/*
 * Builds and sends requests that upload question content and question key/value parameters to the
 * API host. uploadAskContent sends a cacheable GET carrying the action, ids, game fields and text
 * on an AskContentUploadRequestModel. publishAsk and editAsk both delegate to uploadAskParams,
 * which turns parallel key and value lists into upload parameters. Every request model is stamped
 * with the current user's guid, gtoken and deadline read from UserManager at call time, then
 * handed to RequestSender.sendRequestWithTag with tag 2. Results reach the caller only through the
 * supplied RequestResultListener.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.AskContentUploadRequestModel;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AskContentUploadOperator {
    /**
     * The response is parsed as a single AskUploadContentModel object, and the action value goes
     * to the server unchanged.
     */
    public static void uploadAskContent(int action, String absId,
                                        String gameId, String gameName, String content,
                                        RequestResultListener callback) {
        AskContentUploadRequestModel requestModel;
        RequestBuilder builder;
        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ASK_UPLOAD_CONTENT_PATH;
        builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AskUploadContentModel.class);

        requestModel = new AskContentUploadRequestModel(api_prefix, api_path);
        // Credentials are read from UserManager when the method runs, so the request carries
        // whatever the user manager holds at that moment.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        requestModel.setAction(action);
        requestModel.setAbsId(absId);
        requestModel.setGameId(gameId);
        requestModel.setGameName(gameName);
        requestModel.setContent(content);

        RequestSender.sendRequestWithTag(true, 2,
                requestModel, builder, callback, null);
    }

    public static void publishAsk(String absId,
                                        List<String> keys,
                                        List<String> values,
                                        RequestResultListener callback) {
        // Publishing sends action 1 to the params endpoint; otherwise it is identical to editAsk.
        AskContentUploadOperator.uploadAskParams(absId, 1, keys, values, callback);
    }

    public static void editAsk(String absId,
                                  List<String> keys,
                                  List<String> values,
                                  RequestResultListener callback) {
        // Editing sends action 2; keys, values and callback pass through unchanged.
        AskContentUploadOperator.uploadAskParams(absId, 2, keys, values, callback);
    }

    /**
     * Unlike uploadAskContent, this builder uses the upload HTTP type and sets no return model
     * class.
     */
    protected static void uploadAskParams(String absId, int action,
                                    List<String> keys, List<String> values,
                                    RequestResultListener callback) {
        AskContentUploadRequestModel requestModel;
        RequestBuilder builder;
        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ASK_UPLOAD_PARAMS_PATH;
        builder = new RequestBuilder().setHttpType(HttpTypeEnum.upload).setCacheable(true)
                .setEncrypt(false).setPaging(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        // A null or empty list on either side returns before anything is sent, so the callback is
        // never invoked for that call.
        if (keys == null || keys.size() == 0 || values == null || values.size() == 0) {
            return;
        }
        int keyCount = keys.size();
        int valueCount = values.size();
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        // Pairs are only sent when every key has a matching value
        if (keyCount <= valueCount) {
            // Keys and values pair up by index. For 2 keys and 3 values, two pairs are built and
            // the third value is dropped. For 3 keys and 2 values, the list stays empty, but the
            // request is still sent.
            for (int i = 0; i < keyCount; ++i) {
                String key = keys.get(i);
                String value = values.get(i);
                parameters.add(new BasicNameValuePair(key, value));
            }
        }
        // The upload parameters are set even when the list is empty, as in the case where keys
        // outnumber values.
        builder.setUploadParams(parameters);

        requestModel = new AskContentUploadRequestModel(api_prefix, api_path);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        requestModel.setAction(action);
        requestModel.setAbsId(absId);

        // Same tag and flags as uploadAskContent; only the path, HTTP type and model fields
        // differ.
        RequestSender.sendRequestWithTag(true, 2,
                requestModel, builder, callback, null);
    }
}
