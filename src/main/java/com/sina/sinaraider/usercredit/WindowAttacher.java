package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A layout shown in a popup window over the whole activity: its views are found once (bindViews),
 * then filled each time it is shown (onViewAttached).
 */
public abstract class WindowAttacher {
    private final Activity activity;
    private final int layoutId;
    private PopupWindow window;
    private View contentView;

    public WindowAttacher(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void bindViews(View contentView);

    public void onViewAttached(View contentView) {
    }

    public void show() {
        if (window == null) {
            contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            bindViews(contentView);
        }
        onViewAttached(contentView);
        if (!window.isShowing() && !activity.isFinishing()) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }
}
