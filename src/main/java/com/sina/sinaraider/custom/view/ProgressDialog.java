/*
 * Wraps an untitled Dialog that holds a single padded TextView. show() restarts a two-second timer
 * on the main thread, and the timer dismisses the dialog. setMessage and setProgress only change
 * the text, so a caller calls show() after them to display it or to extend the time.
 */
package com.sina.sinaraider.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A small passing notice with one message, or with a progress in percent: it goes away by itself
 * a moment after it was last shown.
 */
public class ProgressDialog {
    /**
     * Measured from the latest show(), not from the first one.
     */
    private static final long SHOWN_MILLIS = 2000;

    private Dialog dialog;
    private TextView messageView;
    /**
     * Tied to the main looper, so the dismiss always runs on the UI thread whatever thread calls
     * show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            // Dismisses only while the message view is still in a window. A dialog that was
            // already closed or lost its window is left alone.
            if (messageView.isAttachedToWindow()) {
                dialog.dismiss();
            }
        }
    };

    public ProgressDialog(Context context) {
        createDialog(context);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Public and replaces the dialog and message view. A call after construction leaves any
     * dismiss still pending aimed at the new dialog.
     */
    public void createDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(context);
        // 16 dp in pixels. For example, a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        dialog.setContentView(messageView);
    }

    public ProgressDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    /**
     * Formats the percent through the progress_percent string resource. It does not show the
     * dialog or restart the timer.
     */
    public void setProgress(int percent) {
        messageView.setText(dialog.getContext().getString(R.string.progress_percent, percent));
    }

    public void show() {
        dialog.show();
        // Clears the pending dismiss first. Example: a second show() 1500 ms after the first keeps
        // the dialog up until 2000 ms after the second, 3500 ms in all.
        handler.removeCallbacks(dismiss);
        handler.postDelayed(dismiss, SHOWN_MILLIS);
    }
}
