package com.sina.sinaraider.fragment;

/**
 * Triggers a pull-down refresh on the shared list view, which calls loadData(true).
 */
class RefreshRunnable3 implements Runnable {
	final UserGiftFragment fragment;

	RefreshRunnable3(UserGiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullListView.setRefreshing();
	}
}
