package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The button that asks for an SMS code. Once a code is sent it counts a minute down (the seconds
 * and the hint text) before it may ask again; its background follows whether it is enabled.
 */
public class FlexibleBgCodeButton extends TextView implements Runnable {
	private static final int SECONDS = 60;
	private final CharSequence label;
	private String hintText = "";
	private int secondsLeft;

	public FlexibleBgCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text from the layout, shown again when the countdown ends.
		label = getText();
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	public void startCountDown() {
		secondsLeft = SECONDS;
		setEnabled(false);
		// 60 shows at once, then one step a second: 60 … 1, and the label comes back 60 seconds
		// after the start.
		run();
	}

	@Override
	public void run() {
		if (secondsLeft > 0) {
			setText(secondsLeft + "秒" + hintText);
			secondsLeft--;
			// Each tick posts itself again until secondsLeft reaches 0.
			postDelayed(this, 1000);
		} else {
			setText(label);
			setEnabled(true);
		}
	}
}
