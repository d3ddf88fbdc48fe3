package com.sina.sinaraider.activity;

import com.sina.sinaraider.request.process.ProgressManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanCallback;
import com.sina.sinaraider.scan.ScanManager;

import java.util.List;

/**
 * The scan listener of one activity: a scan that shows its progress (the first one) shows it in
 * the shared progress dialog, and the installed games not yet followed show as the badge.
 */
class ActivityScanCallback extends ScanCallback {
    final BaseActivity activity;

    ActivityScanCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStart(int viewType) {
        // Only a scan started with progress opens the dialog, at 0.
        if (viewType == ScanManager.SCAN_START_PROGRESS) {
            ProgressManager.getInstance(activity).showProgress(activity, 0);
        }
    }

    @Override
    public void onScanProgress(double progress) {
        // Checks the scan's current view type on every step, not the one onScanStart saw.
        if (ScanManager.getInstance().getViewType() == ScanManager.SCAN_START_PROGRESS) {
            // The cast truncates: 42.9 shows as 42.
            ProgressManager.getInstance(activity).showProgress(activity, (int) progress);
        }
    }

    @Override
    public void onScanFinished(List<RaidersHomeGameModel> list) {
        // The badge takes ScanManager's games not yet followed, not the list passed in.
        activity.showBadge(ScanManager.getInstance().getNoAttentionList());
    }
}
