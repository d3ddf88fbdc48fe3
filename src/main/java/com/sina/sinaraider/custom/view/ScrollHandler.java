package com.sina.sinaraider.custom.view;

import android.os.Handler;
import android.os.Message;

/**
 * Follows a scroll view after the finger lifts: while it still moves, asks again a moment later;
 * each position goes to the view's listener.
 */
class ScrollHandler extends Handler {
	final ExpendScrollView view;

	ScrollHandler(ExpendScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = view.getScrollY();
		// Checks again every 20 ms until two reads agree, meaning the view has stopped. The final,
		// unchanged position still reaches the listener.
		if (scrollY != view.lastScrollY) {
			view.lastScrollY = scrollY;
			sendMessageDelayed(obtainMessage(), 20);
		}
		if (view.listener != null) {
			view.listener.onScrollPosition(scrollY);
		}
	}
}
