package com.sina.sinaraider.custom.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager for zoomable images: a touch the pager can't take while an image handles a pinch is left
 * to the image instead of failing.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// An IllegalArgumentException from the pager's own touch handling is swallowed. Returning
		// false leaves the touch to the child instead of crashing.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
