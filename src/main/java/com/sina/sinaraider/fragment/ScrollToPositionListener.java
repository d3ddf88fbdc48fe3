package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GiftDetailFragment fragment;
	final int position;
	
	ScrollToPositionListener(final GiftDetailFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Sets the level once the layout has measured the wave view, whose height the level
		// needs.
		fragment.waveView.setPercent(position);
		// Removes itself after the first call so later layout passes do not keep jumping back to
		// the same position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.waveView.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
		} else {
			fragment.waveView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
		}
	}
	
}
