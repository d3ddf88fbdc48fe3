/*
 * Pull handler for the gift list. Pull-down blanks page and maxId and then requests a cleared
 * first page; pull-up requests with the page and maxId left by the last result.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新，上拉加载更多接口回调函数封装
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final GiftListFragment fragment;
	
	PullRefreshListener(GiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// resetPaging must come first so maxId is blank; requestGifts(true) alone resets only
		// page.
		fragment.resetPaging();
		fragment.requestGifts(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestGifts(false);
	}
	
}
