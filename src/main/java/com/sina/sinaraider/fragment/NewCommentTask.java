package com.sina.sinaraider.fragment;

/**
 * Scrolls the page to its comments, where the one just sent heads the list.
 */
class NewCommentTask implements Runnable {
    final AnswerDetailFragment fragment;

    NewCommentTask(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // scrollView may not exist yet. The target is the comment container's top within the
        // scroll content.
        if (!fragment.p() && fragment.scrollView != null) {
            fragment.scrollView.smoothScrollTo(0, fragment.commentListContainer.getTop());
        }
    }
}
