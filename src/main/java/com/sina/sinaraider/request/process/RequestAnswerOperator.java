/*
 * Groups the answer requests: collecting and uncollecting answers, fetching or deleting one
 * answer, and reporting a question or answer. Enum arguments are sent as their ordinal, so
 * reordering an enum's constants changes the numbers the server receives. The single-id helpers
 * wrap the id in a one-element list and skip the call when the id is empty. The list forms join
 * ids with AppVersionUtils.join into the mark field. Every request model carries the current
 * user's gtoken, guid and deadline and goes through RequestSender.sendRequest without a tag.
 */
package com.sina.sinaraider.request.process;

import android.text.TextUtils;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.AppVersionUtils;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.requestmodel.ReportRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RequestAnswerOperator {

    public enum AnswerPublishAction {
        PUBLISH, EDIT
    }

    /**
     * collectAnswers sends these ordinals as the action: ADD_COLLECT 0, CANCEL_COLLECT 1,
     * CANCEL_ALL_COLLECT 2.
     */
    public enum AnswerCollectAction {
        ADD_COLLECT, CANCEL_COLLECT, CANCEL_ALL_COLLECT
    }

    /**
     * report sends these ordinals as the target: REPORT_QUESTION 0, REPORT_ANSWER 1.
     */
    public enum ReportTarget {
        REPORT_QUESTION, REPORT_ANSWER
    }

    /**
     * report sends these ordinals as the type, from TYPE_OTHER 0 to TYPE_SENSITIVITY 4.
     */
    public enum ReportType {
        TYPE_OTHER, TYPE_AD_RUBBISH, TYPE_SEX, TYPE_FAKE_SMS, TYPE_SENSITIVITY
    }

    /**
     * This cacheable GET goes to ANSWER_COLLECT_PATH. For example, CANCEL_COLLECT with ids
     * ["7","9"] sends action 1 and the two ids joined into one mark. The list itself is not
     * null-checked here.
     */
    public static void collectAnswers(AnswerCollectAction action,
                                      List<String> collect_ids,
                                      RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(true)
                .setEncrypt(false)
                .setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ANSWER_COLLECT_PATH;

        AnswerCollectRequestModel requestModel = new AnswerCollectRequestModel(api_prefix, api_path);
        requestModel.setAction(action.ordinal());
        requestModel.setMark(AppVersionUtils.join(collect_ids));
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        RequestSender.sendRequest(true, requestModel, builder, callback, null);
    }

    public static void collectAnswer(AnswerCollectAction action, String collect_id,
                                     RequestResultListener callback) {
        // A null or empty id sends nothing and never calls the callback.
        if (!TextUtils.isEmpty(collect_id)) {
            List<String> ids = new ArrayList<String>();
            ids.add(collect_id);
            collectAnswers(action, ids, callback);
        }
    }

    /**
     * This uses a separate endpoint with caching off and sets no action field, unlike
     * collectAnswers with CANCEL_COLLECT.
     */
    public static void cancelCollectedAnswers(List<String> collect_ids,
                                              RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setCacheable(false)
                .setEncrypt(false)
                .setPaging(false)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.ANSWER_CANCEL_COLLECT_PATH;

        AnswerCollectRequestModel requestModel = new AnswerCollectRequestModel(api_prefix, api_path);
        requestModel.setMark(AppVersionUtils.join(collect_ids));
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        RequestSender.sendRequest(true, requestModel, builder, callback, null);
    }

    public static void cancelCollectedAnswer(String collect_id,
                                             RequestResultListener callback) {
        // Same guard as collectAnswer: an empty id means no request and no callback.
        if (!TextUtils.isEmpty(collect_id)) {
            List<String> ids = new ArrayList<String>();
            ids.add(collect_id);
            cancelCollectedAnswers(ids, callback);
        }
    }

    /**
     * Fetches the answer afresh (no cache); the listener gets its AnswerDetailModel.
     */
    public static void fetchAnswer(String answerId, RequestResultListener callback) {
        // Only the HTTP type and the AnswerDetailModel parsing are set; every other builder option
        // keeps RequestBuilder's defaults.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AnswerDetailModel.class);
        RequestSender.sendRequest(true, answerModel(ApiConstants.ANSWER_VIEWER_URI, answerId), builder, callback, null);
    }

    /**
     * Deletes the user's own answer.
     */
    public static void deleteAnswer(String answerId, RequestResultListener callback) {
        // No return model class is set, so the reply is not parsed into an answer model.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);
        RequestSender.sendRequest(true, answerModel(ApiConstants.ANSWER_DELETE_PATH, answerId), builder, callback, null);
    }

    /**
     * Shared by fetchAnswer and deleteAnswer: only the path differs, and the answer id goes into
     * absId.
     */
    private static AnswerViewerRequestModel answerModel(String path, String answerId) {
        AnswerViewerRequestModel requestModel = new AnswerViewerRequestModel(ApiConstants.API_HOST, path);
        requestModel.setAbsId(answerId);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        return requestModel;
    }

    /**
     * Reports the question or answer of this id for the reason type.
     */
    public static void report(ReportTarget target, ReportType type, String id, RequestResultListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);
        ReportRequestModel requestModel = new ReportRequestModel(ApiConstants.API_HOST, ApiConstants.REPORT_PATH);
        // For example, REPORT_ANSWER with TYPE_SEX sends target 1 and type 2, and the id goes into
        // mark unchanged.
        requestModel.setTarget(target.ordinal());
        requestModel.setType(type.ordinal());
        requestModel.setMark(id);
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestSender.sendRequest(true, requestModel, builder, callback, null);
    }
}
