/*
 * Wraps the server calls for the gesture password. modifyGesture, sendPhoneCode and resetGesture
 * all go through sendGestureRequest to one set endpoint; they differ only in the action number and
 * in which fields they fill. verifyGesture uses a separate verify endpoint. Each request is sent
 * uncached and carries the guid, deadline and gtoken read from UserManager at call time. Its
 * TaskModel is turned into listener calls by GestureResultCallback or VerifyCallback, and both
 * stay silent when the listener is null.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.GesturePhoneNumSetRequestModel;
import com.sina.sinaraider.requestmodel.GestureVerifyRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.returnmodel.GestureVerifyResultModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 手势密码相关接口
 *
 */
public class GestureRequestManager {
    private static GestureRequestManager instance;
    /**
     * Creates the instance lazily on first call. The method is synchronized so that concurrent
     * first calls create only one instance.
     */
    public static synchronized GestureRequestManager getInstance() {
        if (instance == null) {
            instance = new GestureRequestManager();
        }
        return instance;
    }

    /**
     * 修改 手势密码
     * @param old old password
     * @param gpw
     * @param seed
     * @param listener
     */
    public void modifyGesture(String old, String gpw, String seed,SetListener listener){
        // Action 2 sends the old gesture, the new gesture and the seed; phone and code go as null.
        sendGestureRequest(2, old, gpw, null, null, seed, listener);
    }

    /**
     * 发送验证码
     * @param phone 手机号码
     * @param code 手机验证码
     * @param seed
     * @param listener
     */
    public void sendPhoneCode(String phone, String code, String seed, SetListener listener) {
        // Action 1 sends only phone, code and seed; both gesture fields go as null.
        sendGestureRequest(1, null, null, phone, code, seed, listener);
    }

    /**
     * 重设 手势密码
     * @param gpw
     * @param phone
     * @param code 手机验证码
     * @param listener
     */
    public void resetGesture(String gpw, String phone, String code,String seed,SetListener listener) {
        // Action 0 sends the new gesture with phone, code and seed; the old gesture goes as null.
        sendGestureRequest(0, null, gpw, phone, code, seed, listener);
    }

    /**
     * 验证 手势密码
     * @param gpw
     * @param listener
     */
    public void verifyGesture(String gpw, VerifyListener listener) {
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.GESTURE_VERIFY_PATH;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get);
        builder.setNeedResult(true).setCacheable(false).setSaveCache(false);
        // The reply is parsed as one GestureVerifyResultModel, the type VerifyCallback casts the
        // return model to.
        builder.setFetcher(ApiConstants.DEFAULT_FETCHER).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GestureVerifyResultModel.class);
        GestureVerifyRequestModel model = new GestureVerifyRequestModel(url, path);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        // The gesture to check travels in the newgpw field, the same field the set endpoint uses
        // for the new gesture.
        model.setNewgpw(gpw);
        // Unlike the set requests, this goes through sendRequestWithTag with tag 1.
        RequestSender.sendRequestWithTag(true, 1, model, builder, new VerifyCallback(listener), null);
    }

    private void sendGestureRequest(int act,String old, String gpw,String phone,String code,String seed,SetListener listener){
        String url = ApiConstants.SERVER_URL;
        String path = ApiConstants.GESTURE_SET_PATH;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get);
        builder.setNeedResult(true).setCacheable(false).setSaveCache(false);
        // The set reply is read as the generic type with EmptyReturnModel. Success is therefore
        // judged only by the result code and a non-null model.
        builder.setFetcher(ApiConstants.DEFAULT_FETCHER).setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);
        GesturePhoneNumSetRequestModel model = new GesturePhoneNumSetRequestModel(url, path);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setNewgpw(gpw);
        model.setOldgpw(old);
        model.setAction(act);
        model.setPhone(phone);
        model.setCode(code);
        model.setSeed(seed);
        // Null parameters are still passed to the model setters, so each action leaves its unused
        // fields null.
        RequestSender.sendRequest(true, model, builder, new GestureResultCallback(listener), null);
    }
    /**
     * This is an inner (non-static) class, so it holds a reference to the manager instance that
     * created it.
     */
    class GestureResultCallback implements RequestResultListener {
        SetListener listener;
        public GestureResultCallback(SetListener listener){
            this.listener = listener;
        }
        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (listener != null) {
                // Success needs the result to equal "200", case ignored, plus a parsed model. A
                // null result makes equalsIgnoreCase return false and goes to onFailure, as does a
                // result such as "500".
                if ((String.valueOf(200)).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    listener.onSuccess(taskModel);
                } else {
                    listener.onFailure(taskModel);
                }
            }
        }
    }
    public interface SetListener {
        void onSuccess(TaskModel taskModel);
        void onFailure(TaskModel taskModel);
    }

    /**
     * When a listener is given, exactly one of these three methods is called per response.
     */
    public interface VerifyListener {
        void onRequestFailed(TaskModel taskModel);
        void onVerified(GestureVerifyResultModel returnModel);
        void onUnverified(GestureVerifyResultModel returnModel);
    }

    class VerifyCallback implements RequestResultListener {
        VerifyListener listener;
        public VerifyCallback(VerifyListener listener){
            this.listener = listener;
        }
        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (listener != null) {
                if ((String.valueOf(200)).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    GestureVerifyResultModel returnModel = (GestureVerifyResultModel) taskModel.getReturnModel();
                    if (returnModel != null) {
                        // Gesture state 1 goes to onVerified; any other value, such as 0 or 2,
                        // goes to onUnverified.
                        if (returnModel.getGestureState() == 1)
                            listener.onVerified(returnModel);
                        else {
                            listener.onUnverified(returnModel);
                        }
                    }else {
                        listener.onRequestFailed(taskModel);
                    }
                } else {
                    // A non-200 result or a missing model is reported as a request failure, and no
                    // return model is passed on.
                    listener.onRequestFailed(taskModel);
                }
            }
        }
    }
}
