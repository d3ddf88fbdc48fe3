/*
 * Reports the vertical scroll offset to one optional listener each time the scroll position
 * changes.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener where it has scrolled to.
 */
public class ScrolledScrollView extends ScrollView {

	/**
	 * Gets only the new vertical offset. Horizontal and old positions are not passed on.
	 */
	public interface ScrollListener {
		void onScrollChanged(ScrolledScrollView view, int scrollY);
	}

	private ScrollListener scrollListener;

	public ScrolledScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The super call runs first, so the view's own scroll handling happens before the listener
		// is told. With no listener set, nothing is sent.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, t);
		}
	}
}
