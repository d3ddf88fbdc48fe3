package com.sina.sinaraider.fragment;

class ReloadRunnable implements Runnable {
	final GiftDetailFragment fragment;
	
	ReloadRunnable(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Runs the card-action setup again when posted.
		fragment.prepareCardActions();
	}
	
}
