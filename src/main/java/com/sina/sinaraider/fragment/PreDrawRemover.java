package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
	final GiftDetailFragment fragment;

	PreDrawRemover(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreDraw() {
		// One-shot listener: it detaches on the first pre-draw, measures the header for the
		// scroll, and returns true so that frame still draws.
		fragment.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
		fragment.adjustLayoutForScroll(true);
		return true;
	}
}
