package com.sina.sinaraider.usercredit;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Handles the results every logged-in request may get: a wrong or expired token tells the
 * screens the user must log in again; a ban marks the user banned and tells the screens.
 * Subclasses call super, then handle their own result.
 */
public class BaseTaskCallback implements RequestResultListener {

    @Override
    public void resultCallBack(TaskModel taskModel) {
        String result = taskModel.getResult();
        UserManager manager = UserManager.getInstance();
        if (ApiConstants.resultTokenError.equals(result) || ApiConstants.resultTokenOverdue.equals(result)) {
            // With nobody logged in the error is ignored, so no re-login is asked for after a
            // logout.
            if (manager.isLogin()) {
                manager.manualPostUserTokenExpired(manager.getCurrentGuid());
            }
        } else if (ApiConstants.RESULT_CODE_USER_BANNED.equals(result)) {
            // Marked banned before the post, so listeners already see the flag. The ban is posted
            // even when nobody is logged in.
            manager.setUserBanned(true);
            manager.manualPostUserBanned(manager.getCurrentGuid(), taskModel.getMessage());
        }
    }
}
