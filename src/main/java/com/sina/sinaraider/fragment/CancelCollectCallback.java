package com.sina.sinaraider.fragment;

/**
 * The answer's collection was cancelled: its icon shows it.
 */
class CancelCollectCallback extends AddCollectCallback {

    CancelCollectCallback(AnswerDetailFragment fragment) {
        // The false flag is the only difference from AddCollectCallback.
        super(fragment, false);
    }
}
