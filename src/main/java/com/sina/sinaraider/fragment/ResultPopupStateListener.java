/*
 * Popup state listener that copies the popup's showing state into the fragment's taoPending flag.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.windowattacher.OnStateChangedListener;

class ResultPopupStateListener implements OnStateChangedListener {
	final GiftDetailFragment fragment;
	
	ResultPopupStateListener(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStateChanged(boolean showing) {
		fragment.taoPending = showing;
	}

}
