/*
 * Dialog whose whole content is one TextView made in the constructor. setContent fills the
 * dialog's title and that view's text.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * An alert with a title and a text.
 */
public class AccountDialog extends Dialog {
    private final TextView contentView;

    public AccountDialog(Activity activity) {
        super(activity);
        contentView = new TextView(activity);
        setContentView(contentView);
    }

    /**
     * Can be called again to replace both the title and the text.
     */
    public void setContent(String title, String content) {
        setTitle(title);
        contentView.setText(content);
    }
}
