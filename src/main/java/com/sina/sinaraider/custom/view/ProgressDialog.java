package com.sina.sinaraider.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A small dialog with one message, or with a progress in percent.
 */
public class ProgressDialog {
    private Dialog dialog;
    private TextView messageView;

    public ProgressDialog(Context context) {
        createDialog(context);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void createDialog(Context context) {
        dialog = new Dialog(context);
        messageView = new TextView(context);
        dialog.setContentView(messageView);
    }

    public ProgressDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public void setProgress(int percent) {
        messageView.setText(dialog.getContext().getString(R.string.progress_percent, percent));
    }

    public void show() {
        dialog.show();
    }
}
