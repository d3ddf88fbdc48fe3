package com.sina.sinaraider.returnmodel;

/**
 * A canned reply kept beside the user's feedback: the row's text ("key---reply---time"), and the
 * time and content of the user's message it answers.
 */
public class FeedBackModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The key, reply and time joined by "---", in that order.
     */
    private String replyStr;
    /**
     * The time of the user's message that the reply answers, not of the reply.
     */
    private long time;
    private String contentStr;

    public String getReplyStr() {
        return replyStr;
    }

    public void setReplyStr(String replyStr) {
        this.replyStr = replyStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
}
