/*
 * On a pull-to-refresh, syncs the fragment's feedback conversation and passes the fragment's sync
 * listener to hear how the sync ends.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the list down syncs the conversation.
 */
class FeedbackRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FeedbackFragment fragment;

    FeedbackRefreshListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The fragment's one sync listener is reused for each pull.
        fragment.conversation.sync(fragment.syncListener);
    }
}
