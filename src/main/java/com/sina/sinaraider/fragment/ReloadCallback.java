package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usergift.GiftResultPopup;

class ReloadCallback implements GiftResultPopup.OnGiftActionListener {
	final GiftDetailFragment fragment;

	ReloadCallback(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAction(int type) {
		// The action type passed in is ignored, and any action triggers taoGift.
		fragment.taoGift();
	}
	
}
