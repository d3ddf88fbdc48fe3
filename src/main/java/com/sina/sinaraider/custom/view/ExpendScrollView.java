/*
 * Scroll view that reports its vertical scroll offset to the registered listener on every touch
 * event, before ScrollView's normal handling. When the finger lifts, it posts an empty message,
 * delayed 20 ms, to a ScrollHandler built with this view. lastScrollY keeps the offset sent with
 * the latest report.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ExpendScrollView extends ScrollView {
	ScrollListener listener;
	int lastScrollY;
	Handler handler = new ScrollHandler(this);

	public ExpendScrollView(Context context) {
		super(context, null);
	}

	public ExpendScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	/**
	 * 设置滑动接口
	 */
	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * 滑动监听接口
	 * 
	 */
	public interface ScrollListener {
		/**
		 * 滑动的消调用的方法 垂直滑动距离ScrollView
		 */
		public void onScrollPosition(int scrollY);
	}

	/**
	 * 触摸时通知滑动位置，抬起时延时发送消息
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The offset is read before super.onTouchEvent, so it is the position before this event
		// scrolls.
		if (listener != null) {
			lastScrollY = this.getScrollY();
			listener.onScrollPosition(lastScrollY);
		}

		// ev.getAction()
		// ACTION_UP = 1
		// ACTION_DOWN = 0
		// ACTION_MOVE = 2
		switch (ev.getAction()) {
		// The delayed message is sent even when no listener is registered.
		case MotionEvent.ACTION_UP:
			// 发送消息
			handler.sendMessageDelayed(handler.obtainMessage(), 20);

		}
		return super.onTouchEvent(ev);
	}

	public ExpendScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

}
