package com.sina.sinaraider.fragment;

/**
 * Collects the answer, or cancels its collection when it is collected already.
 */
class CollectCheckCallback implements Runnable {
    final AnswerDetailFragment fragment;

    CollectCheckCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // answerDetail must be loaded. Its flag is inverted, so repeated runs alternate collect
        // and cancel.
        fragment.toggleCollect(!fragment.answerDetail.getHasCollect());
    }
}
