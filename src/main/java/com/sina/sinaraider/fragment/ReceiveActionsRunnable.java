/*
 * Runnable that calls prepareCardActions on its GiftDetailFragment when run.
 */
package com.sina.sinaraider.fragment;

class ReceiveActionsRunnable implements Runnable {
	final GiftDetailFragment fragment;
	
	ReceiveActionsRunnable(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.prepareCardActions();
	}
	
}
