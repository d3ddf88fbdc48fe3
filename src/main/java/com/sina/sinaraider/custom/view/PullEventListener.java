/*
 * Shows on the pull-to-refresh header how long ago the list's data last arrived. A caller calls
 * updateRefreshTime when data arrives, which stores the time. Each pull gesture then writes the
 * label again, so the relative time stays current.
 */
package com.sina.sinaraider.custom.view;

import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.sina.sinaraider.newshtml.DateTimeUtils;

/**
 * Shows, while a list is pulled, how long ago its data last arrived.
 */
public class PullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {
	private final ILoadingLayout loadingLayout;
	/**
	 * Stays 0 until the first updateRefreshTime, so the label keeps its previous text until data
	 * has arrived once.
	 */
	private long refreshTime;

	public PullEventListener(ILoadingLayout loadingLayout) {
		this.loadingLayout = loadingLayout;
	}

	/**
	 * The list's data arrived now.
	 */
	public void updateRefreshTime() {
		refreshTime = System.currentTimeMillis();
		refreshLabel();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction) {
		// Only the PULL_TO_REFRESH state rewrites the label, at the start of each pull.
		if (state == State.PULL_TO_REFRESH) {
			refreshLabel();
		}
	}

	private void refreshLabel() {
		// Skips the label while no refresh time has been recorded.
		if (refreshTime > 0) {
			loadingLayout.setLastUpdatedLabel("上次更新：" + DateTimeUtils.shortRelativeTime(refreshTime));
		}
	}
}
