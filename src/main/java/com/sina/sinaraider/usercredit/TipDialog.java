/*
 * Untitled dialog that shows a single text view; setMessage changes its text.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

/**
 * A short tip.
 */
public class TipDialog extends Dialog {
    private final TextView messageView;

    public TipDialog(Activity activity) {
        super(activity);
        // The window feature must be requested before setContentView adds content, hence this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(activity);
        setContentView(messageView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
