/*
 * Puts the fragment's pull-to-refresh list into its refreshing state when posted from
 * resultCallBack.
 */
package com.sina.sinaraider.fragment;

class InviteRefreshRunnable implements Runnable {

    final InviteAnswerFragment fragment;

    InviteRefreshRunnable(InviteAnswerFragment inviteAnswerFragment) {
        fragment = inviteAnswerFragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.setRefreshing();
    }
}
