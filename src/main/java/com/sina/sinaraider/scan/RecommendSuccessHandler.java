/*
 * A request listener for a successful recommendation request. It hands the task's return model, as
 * a list of games, to the manager's notifyDataChange with success true and the stored callback.
 */
package com.sina.sinaraider.scan;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.RecommendCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Hands the recommended games the server sent to the callback.
 */
class RecommendSuccessHandler implements RequestResultListener {
    final ScanManager manager;
    final RecommendCallback callback;

    RecommendSuccessHandler(ScanManager manager, RecommendCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void resultCallBack(TaskModel taskModel) {
        // The cast checks only that the model is a List and throws ClassCastException otherwise;
        // element types are not checked here, and a null model goes on as a null list.
        manager.notifyDataChange(true, (List<RaidersHomeGameModel>) taskModel.getReturnModel(), callback);
    }
}
