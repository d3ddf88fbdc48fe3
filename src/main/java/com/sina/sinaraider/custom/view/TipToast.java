package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short message over the screen; nothing shows while it has no text.
 */
public class TipToast {
	private final Context context;
	private String text;
	private int duration = Toast.LENGTH_SHORT;

	public TipToast(Context context) {
		this.context = context;
	}

	public TipToast setText(String text) {
		// The duration set before is kept, LENGTH_SHORT by default.
		this.text = text;
		return this;
	}

	/**
	 * The text of a string resource, shown for Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public TipToast setText(int resId, int duration) {
		this.text = context.getString(resId);
		this.duration = duration;
		return this;
	}

	public void show() {
		// Null or empty text, such as a missing server message, shows nothing.
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, duration).show();
		}
	}
}
