package com.sina.sinaraider.fragment;

import com.sina.sinagame.windowattacher.OnToggleListener;

class FlagListener implements OnToggleListener {
	final GiftDetailFragment fragment;
	
	FlagListener(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onToggle(boolean flag) {
		// Mirrors the toggle state into the fragment's pending flag.
		fragment.taoPending = flag;
	}

}
