// Stand-in for the Umeng feedback SDK's reply: one message of the conversation.
package com.umeng.fb.model;

import java.util.Date;

/**
 * A reply of the user, with its text, time and whether it was sent.
 */
public class Reply {
    /**
     * DEV_REPLY: written by the app's staff; the user's are NOT_SENT until synced, then SENT.
     */
    public enum Status {
        DEV_REPLY, NOT_SENT, SENT
    }

    private final String content;
    private final Date datetime = new Date();
    Status status = Status.NOT_SENT;

    Reply(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }

    public Status getStatus() {
        return status;
    }
}
