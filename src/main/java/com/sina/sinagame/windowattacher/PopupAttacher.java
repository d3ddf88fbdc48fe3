package com.sina.sinagame.windowattacher;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A content layout shown in a popup window over an activity. The content's views are found once
 * (initView) and filled before each showing (bindView); the window listener hears it come and go.
 */
public abstract class PopupAttacher implements PopupWindow.OnDismissListener {
	private final Activity activity;
	private final int contentLayoutId;
	/**
	 * 0 keeps the default animation.
	 */
	private final int popupStyle;
	private PopupWindow window;
	private View contentView;
	private OnStateChangedListener windowListener;

	public PopupAttacher(Activity activity, int contentLayoutId) {
		this(activity, contentLayoutId, 0);
	}

	public PopupAttacher(Activity activity, int contentLayoutId, int popupStyle) {
		this.activity = activity;
		this.contentLayoutId = contentLayoutId;
		this.popupStyle = popupStyle;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setWindowListener(OnStateChangedListener listener) {
		this.windowListener = listener;
	}

	public void initView(View parent) {
	}

	public abstract void bindView(View parent);

	/**
	 * Fills the content and shows the window, or fills it again while it shows.
	 */
	public void showPopup() {
		// Built on the first showing only: initView runs once, bindView on every call.
		if (window == null) {
			contentView = LayoutInflater.from(activity).inflate(contentLayoutId, null);
			// The last argument makes the window focusable, so it takes key events such as back
			// while open.
			window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			if (popupStyle != 0) {
				window.setAnimationStyle(popupStyle);
			}
			// Set before the first show, so every dismissal reaches onDismiss.
			window.setOnDismissListener(this);
			initView(contentView);
		}
		// Bound even while showing, so another showPopup refreshes the content.
		bindView(contentView);
		// No window is shown over a finishing activity, though the content is still bound.
		if (!window.isShowing() && !activity.isFinishing()) {
			showWindow(window, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			if (windowListener != null) {
				windowListener.onStateChanged(true);
			}
		}
	}

	/**
	 * Subclasses may override to place the window another way; parent is the activity's decor
	 * view.
	 */
	protected void showWindow(PopupWindow window, View parent, int gravity, int offsetX, int offsetY) {
		window.showAtLocation(parent, gravity, offsetX, offsetY);
	}

	public boolean isShowing() {
		return window != null && window.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			window.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		// The subclass hook runs before the listener hears false.
		onDismissed();
		if (windowListener != null) {
			windowListener.onStateChanged(false);
		}
	}

	protected void onDismissed() {
	}
}
