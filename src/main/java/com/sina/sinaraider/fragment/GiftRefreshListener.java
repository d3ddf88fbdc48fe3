/*
 * Turns the list's two pull gestures into loads: a pull down reloads from page 1, and a pull up
 * asks for the page after the cards already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GiftRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final UserGiftFragment fragment;
	
	GiftRefreshListener(final UserGiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(false);
	}

}
