package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A page's root that tells when the soft keyboard opens or closes, seen as the page growing
 * shorter or taller.
 */
public class CustomRelativeLayout extends RelativeLayout {
	private OnKeyboardChangeListener listener;

	public interface OnKeyboardChangeListener {
		void onKeyboardChange(boolean shown);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An old height of 0 is the first layout, not the keyboard, and a change of width alone is
		// ignored. Shorter means shown, taller means hidden.
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyboardChange(h < oldh);
		}
	}
}
