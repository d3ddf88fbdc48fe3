/*
 * Adapts an engine RequestResultListener to a CheckStatusListener for the status check. On success
 * it first persists the five flags through CheckStatusManager.saveStatus and then notifies the
 * listener; otherwise it reports failure. A result string equal to "200" with a non-null return
 * model counts as success. A null listener is allowed: flags are still saved on success, and
 * nothing else happens.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

class CheckStatusCallback implements RequestResultListener {
    final CheckStatusManager manager;
    final Context context;
    final CheckStatusListener listener;
    CheckStatusCallback(CheckStatusManager manager, Context context, CheckStatusListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The cast relies on the request builder declaring CheckStatusModel as its return class,
        // as CheckStatusManager.requestStatus does. A "200" result with no model takes the failure
        // branch.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
            CheckStatusModel model = (CheckStatusModel) taskModel.getReturnModel();
            // Saving comes before onSuccess, so a listener that reads the manager's getters sees
            // the new values.
            manager.saveStatus(context, model.isDownload(), model.isRateMe(), model.isReview(),
                    model.isRecommend(), model.isGift());
            if (listener != null) {
                listener.onSuccess(model);
            }
        } else if (listener != null) {
            listener.onFailure();
        }
    }
}
