package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
	final GiftDetailFragment fragment;

	PreDrawRemover(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onPreDraw() {
		// One-shot listener: it detaches on the first pre-draw and returns true so that frame
		// still draws.
		fragment.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
