package com.sina.sinaraider.fragment;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * After a sync with the feedback service the conversation is listed again.
 */
class FeedbackSyncListener implements Conversation.SyncListener {
    final FeedbackFragment fragment;

    FeedbackSyncListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
        // Reloads from the conversation rather than from the replies passed in.
        fragment.loadReplies();
    }
}
