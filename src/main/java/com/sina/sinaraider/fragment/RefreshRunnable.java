package com.sina.sinaraider.fragment;

class RefreshRunnable implements Runnable {
	final GiftListFragment fragment;
	
	RefreshRunnable(final GiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Starts the pull-to-refresh state programmatically for an auto refresh.
		fragment.pullListView.setRefreshing();
	}
	
}
