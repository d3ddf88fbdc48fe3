package com.sina.sinaraider.fragment;

import com.sina.sinagame.windowattacher.OnStateChangedListener;

class FlagListener implements OnStateChangedListener {
	final GiftDetailFragment fragment;
	
	FlagListener(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStateChanged(boolean showing) {
		// Mirrors the toggle state into the fragment's pending flag.
		fragment.taoPending = showing;
	}

}
