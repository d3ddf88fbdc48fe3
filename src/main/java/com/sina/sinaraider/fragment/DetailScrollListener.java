package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.ScrolledScrollView;

/**
 * Keeps where the page is scrolled to; at its end, the next page of comments is loaded (by
 * fetching the answer again) under a loading footer.
 */
class DetailScrollListener implements ScrolledScrollView.ScrollListener {
    final AnswerDetailFragment fragment;

    DetailScrollListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrolledScrollView view, int scrollY) {
        fragment.scrollY = scrollY;
        // loadingComments keeps a second request from starting while one is pending. It must be
        // cleared when the reply arrives, or no more pages load.
        if (fragment.hasMoreComments && !fragment.loadingComments
                && scrollY + view.getHeight() >= view.getChildAt(0).getHeight()) {
            fragment.loadingComments = true;
            fragment.commentListView.addFooterView(fragment.listFooterView);
            fragment.refreshAnswer();
        }
    }
}
