/*
 * When run, puts the fragment's pull list into refreshing; it is posted through a Handler after an
 * auto-refresh result.
 */
package com.sina.sinaraider.fragment;

class UserGiftRefreshRunnable implements Runnable {
	final UserGiftFragment fragment;

	UserGiftRefreshRunnable(UserGiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullListView.setRefreshing();
	}
}
