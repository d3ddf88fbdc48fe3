/*
 * Sends the typed feedback. Empty or whitespace-only text only shows a toast. Otherwise the text
 * is added as a user reply and synced with the fragment's shared listener, then the input is
 * cleared and waitingForReply is set.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.support.R;

/**
 * 发送反馈内容
 * 
 *
 */
class FeedbackSendTask implements Runnable {
    final SendClickListener owner;
    
    FeedbackSendTask(SendClickListener listener) {
        this.owner = listener;
    }
    @Override
    public void run() {
        String content = owner.fragment.contentEdit.getText().toString();
        if (null == content || TextUtils.isEmpty(content.trim())) {
            TipToast tip = new TipToast(owner.fragment.j());
            tip.setText(owner.fragment.j().getResources().getString(R.string.feedback_isnull_fail));
            tip.show();
            return;
        }
        
        owner.fragment.conversation.addUserReply(content);
        owner.fragment.conversation.sync(owner.fragment.syncListener);
        owner.fragment.pullListener.updateRefreshTime();
        owner.fragment.contentEdit.setText("");
        // Set last, so the next loadReplies stores the welcome for the newest reply.
        owner.fragment.waitingForReply = true;
    }
}
