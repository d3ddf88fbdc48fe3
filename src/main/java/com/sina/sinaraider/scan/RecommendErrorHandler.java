/*
 * A request listener for a failed recommendation request. It logs the task's result under the SCAN
 * tag and sets the manager's finish type to SCAN_FINISH_TYPE_NULL, the same end
 * RecommendDataHandler picks for an empty list.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;

/**
 * No recommendation could be had: the scan ends with nothing to show.
 */
class RecommendErrorHandler implements RequestResultListener {
    final ScanManager manager;

    RecommendErrorHandler(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        LogUtils.d("SCAN", "recommend failed: " + taskModel.getResult());
        manager.setFinishType(ScanManager.SCAN_FINISH_TYPE_NULL);
    }
}
