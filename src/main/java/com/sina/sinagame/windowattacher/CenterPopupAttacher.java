/*
 * Popup attacher that passes both constructors unchanged to PopupAttacher and overrides showWindow
 * so the window opens at the center of the parent, discarding the caller's gravity and offsets.
 */
package com.sina.sinagame.windowattacher;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class CenterPopupAttacher extends PopupAttacher {

	public CenterPopupAttacher(Activity dialogContext, int contentLayoutId) {
		super(dialogContext, contentLayoutId);
	}

	public CenterPopupAttacher(Activity dialogContext, int contentLayoutId,
			int popupStyle) {
		super(dialogContext, contentLayoutId, popupStyle);
	}

	// Always shown in the center of the parent, ignoring the requested position
	@Override
	protected void showWindow(PopupWindow window, View parent, int gravity,
			int offsetX, int offsetY) {
		// Offsets are zeroed so the window sits exactly at the center.
		super.showWindow(window, parent, Gravity.CENTER, 0, 0);
	}

}
