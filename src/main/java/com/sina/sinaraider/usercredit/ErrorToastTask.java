/*
 * Runnable that shows a ProgressDialog with the message msg on the activity held by a
 * CardReceiveDialog, and does nothing when that activity is null or finishing.
 */
package com.sina.sinaraider.usercredit;

import com.sina.sinaraider.custom.view.ProgressDialog;

/**
     * [提示错误信息]
     */
    class ErrorToastTask implements Runnable {
        final CardReceiveDialog dialog;
        final int msg;

        ErrorToastTask(CardReceiveDialog dialog, int msg) {
            this.dialog = dialog;
            this.msg = msg;
        }

        @Override
        public void run() {
            if (this.dialog.activity != null && !this.dialog.activity.isFinishing()) {
                new ProgressDialog(this.dialog.activity).setMessage(this.msg).show();
            }
        }
    }
