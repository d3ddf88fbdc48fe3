/*
 * Sends the list's pull gestures to loadData: pulling down reloads page 1 and pulling up asks for
 * the next page.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final InviteAnswerFragment fragment;

    RefreshListener(InviteAnswerFragment inviteAnswerFragment) {
        fragment = inviteAnswerFragment;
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
