package com.sina.sinaraider.activity;

import com.sina.sinaraider.scan.ScanCallback;

/**
 * The scan listener of one activity.
 */
class ActivityScanCallback extends ScanCallback {
    final BaseActivity activity;

    ActivityScanCallback(BaseActivity activity) {
        this.activity = activity;
    }
}
