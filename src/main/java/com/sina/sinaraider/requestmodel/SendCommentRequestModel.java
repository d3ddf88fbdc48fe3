/*
 * Builds on MyRequestModel, so the comment goes out with the user's guid, gtoken and deadline. The
 * item is named by newsid and newstype, and the text goes in content.
 */
package com.sina.sinaraider.requestmodel;

/**
 * A comment on an item (newstype 1 an article, 2 an answer).
 */
public class SendCommentRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    /**
     * Boxed, so a missing newstype is null rather than 0, which is neither of the two item kinds.
     */
    private Integer newstype;
    private String content;

    public SendCommentRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
