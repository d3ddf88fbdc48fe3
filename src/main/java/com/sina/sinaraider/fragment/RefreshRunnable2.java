package com.sina.sinaraider.fragment;

class RefreshRunnable2 implements Runnable {

    final InviteAnswerFragment fragment;

    RefreshRunnable2(InviteAnswerFragment inviteAnswerFragment) {
        fragment = inviteAnswerFragment;
    }

    @Override
    public void run() {
        // Starts the pull-to-refresh, which triggers RefreshListener and so a new load.
        fragment.refreshListView.setRefreshing();
    }
}
