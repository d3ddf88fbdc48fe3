/*
 * Sends add, cancel and query requests for followed games to the single ATTEND_GAME_PATH, told
 * apart only by the action field 0, 1 or 2. Add and cancel join the id list into one mark string
 * with AppVersionUtils.join and return silently when the list is null or empty; query sends no
 * mark. Each call stamps the current user's gtoken, guid and deadline and uses
 * ApiConstants.REQUEST_TIMEOUT. The class and addAttendGame are package-private, so only this
 * package can add follows.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.AppVersionUtils;
import com.sina.sinaraider.requestmodel.AttendGameRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.List;

class AttendGameOperator {

    /**
     * Adding uses an uncached request sent through sendRequest without a tag, unlike cancel and
     * query, which are cacheable and tagged 1.
     */
    static void addAttendGame(List<String> ids, RequestResultListener callback) {
        // A null or empty list ends the call without a request or a callback.
        if (ids == null || ids.size() <= 0)
            return;

        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(false)
                .setEncrypt(false)
                .setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ATTEND_GAME_PATH;

        AttendGameRequestModel requestModel = new AttendGameRequestModel(api_prefix, api_path);
        // All ids travel in the single mark field as one joined string.
        requestModel.setMark(AppVersionUtils.join(ids));
        requestModel.setAction(0);  // add
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        RequestSender.sendRequest(true, requestModel, builder, callback, null);
    }

    /**
     * Cancelling mirrors addAttendGame but sets action 1, enables caching and sends with tag 1.
     */
    public static void cancelAttendGame(List<String> ids, RequestResultListener callback) {
        if (ids == null || ids.size() <= 0)
            return;

        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(true)
                .setEncrypt(false)
                .setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ATTEND_GAME_PATH;

        AttendGameRequestModel requestModel = new AttendGameRequestModel(api_prefix, api_path);
        requestModel.setMark(AppVersionUtils.join(ids));
        requestModel.setAction(1);  // cancel
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        RequestSender.sendRequestWithTag(true, 1, requestModel, builder, callback, null);
    }

    /**
     * Querying needs no ids. It sends action 2 with credentials only, and the result goes to the
     * callback.
     */
    public static void queryAttendGame(RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(true)
                .setEncrypt(false)
                .setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ATTEND_GAME_PATH;

        AttendGameRequestModel requestModel = new AttendGameRequestModel(api_prefix, api_path);
        requestModel.setAction(2);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        RequestSender.sendRequestWithTag(true, 1,
                requestModel, builder, callback, null);


    }
}
