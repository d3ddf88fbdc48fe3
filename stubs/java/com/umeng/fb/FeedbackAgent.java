// Stand-in for the Umeng feedback SDK's agent: hands out the app's one feedback conversation.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * The feedback service for the app: its default conversation, kept while the app runs.
 */
public class FeedbackAgent {
    private static final Conversation DEFAULT_CONVERSATION = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }
}
