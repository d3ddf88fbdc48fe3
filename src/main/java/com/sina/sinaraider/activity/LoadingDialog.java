package com.sina.sinaraider.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner shown while a request runs, with a line saying what runs; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {
    private final TextView text;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        layout.addView(text);
        setContentView(layout);
    }

    public void setLoadingText(int resId) {
        text.setText(resId);
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
