/*
 * Runnable that shows a ProgressDialog with the device_network_unavailable string on the
 * CardReceiveDialog's activity, and does nothing when that activity is null or already finishing.
 */
package com.sina.sinaraider.usercredit;

import com.sina.sinaraider.custom.view.ProgressDialog;
import com.sina.sinaraider.support.R;

/**
 * [提示网络不可用]
 */
class NetworkErrorTask implements Runnable {
    final CardReceiveDialog dialog;

    NetworkErrorTask(CardReceiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.dialog.activity != null && !this.dialog.activity.isFinishing()) {
            new ProgressDialog(this.dialog.activity).setMessage(R.string.device_network_unavailable).show();
        }
    }
}
