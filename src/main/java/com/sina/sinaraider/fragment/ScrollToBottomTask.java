package com.sina.sinaraider.fragment;

/**
 * Shows the last row of the reply list.
 */
class ScrollToBottomTask implements Runnable {
    final FeedbackFragment fragment;

    ScrollToBottomTask(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The last row is at count minus one: with ten replies, row 9.
        fragment.replyListView.setSelection(fragment.replyListView.getCount() - 1);
    }
}
