package com.sina.sinaraider.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A small dialog with one message.
 */
public class ProgressDialog {
    private final Dialog dialog;
    private final TextView messageView;

    public ProgressDialog(Context context) {
        dialog = new Dialog(context);
        messageView = new TextView(context);
        dialog.setContentView(messageView);
    }

    public ProgressDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
