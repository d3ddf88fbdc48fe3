package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The answer's page is laid out: its height is kept for the scrolling between the body and the
 * comments, which show below it.
 */
class PageFinishedTask implements Runnable {
    final AnswerDetailFragment fragment;

    PageFinishedTask(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.p() || fragment.getActivity() == null) {
            return;
        }
        // Read once layout is done, since the heights are 0 before it.
        fragment.webMeasuredHeight = fragment.contentWebView.getMeasuredHeight();
        fragment.containerHeight = fragment.scrollView.getHeight();
        // The comments show only now, so they never appear before the body.
        fragment.commentListContainer.setVisibility(View.VISIBLE);
    }
}
