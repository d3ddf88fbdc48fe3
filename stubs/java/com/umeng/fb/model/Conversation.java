// Stand-in for the Umeng feedback SDK's conversation: keeps the replies and syncs the user's ones.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's replies, in the order written; sync() sends those not yet sent and then tells the
 * listener on the main thread, as the service does once it answers.
 */
public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();

    /**
     * Told after a sync, with the replies it sent.
     */
    public interface SyncListener {
        /**
         * Sent replies only; the SDK's listener also hears of staff replies received.
         */
        void onSendUserReply(List<Reply> replies);
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public synchronized void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (reply.getStatus() == Reply.Status.NOT_SENT) {
                reply.status = Reply.Status.SENT;
                sent.add(reply);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
            }
        });
    }
}
