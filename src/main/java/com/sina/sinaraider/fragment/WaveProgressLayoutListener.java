package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Sets the gift's wave view to progress once, on the first layout pass that reaches this listener.
 */
class WaveProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GiftDetailFragment fragment;
	final int progress;
	
	WaveProgressLayoutListener(final GiftDetailFragment fragment, int progress) {
		this.fragment = fragment;
		this.progress = progress;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Sets the level once the layout has measured the wave view, whose height the level
		// needs.
		fragment.waveView.setPercent(progress);
		// Removes itself after the first call so later layout passes do not keep jumping back to
		// the same level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// removeOnGlobalLayoutListener exists only from JELLY_BEAN. Older versions need the
			// deprecated name, hence the @SuppressWarnings.
			fragment.waveView.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
		} else {
			fragment.waveView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
		}
	}
	
}
