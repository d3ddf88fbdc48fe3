/*
 * Routes three message codes from FeedbackFragment to its refresh, refreshing-start and scroll
 * steps on the handler's thread; any other code is ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
    static final int STATUS_REFRESH_FINISHED = 1000;
    static final int STATUS_REFRESH_START = 1001;
    static final int STATUS_JUMP_TO_BOTTOM = 1002;
    
    /**
     * Held directly; its package-visible members are called from handleMessage.
     */
    final FeedbackFragment feedbackFragment;
    
    FeedbackHandler(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case STATUS_REFRESH_FINISHED:
                feedbackFragment.refreshReplies();
                break;
            case STATUS_REFRESH_START:
                // onCreateView sends this code to begin the first load.
                feedbackFragment.listView.setRefreshing();
                break;
            case STATUS_JUMP_TO_BOTTOM:
                feedbackFragment.scrollToBottom();
                break;
            default:
                break;
        }
    }
}
