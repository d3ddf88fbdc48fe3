/*
 * Runnable posted for auto-refresh; it starts the gift list's pull-to-refresh when run.
 */
package com.sina.sinaraider.fragment;

class GiftListRefreshRunnable implements Runnable {
	final GiftListFragment fragment;
	
	GiftListRefreshRunnable(final GiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.pullListView.setRefreshing();
	}
	
}
