package com.sina.sinaraider.requestmodel;

/**
 * Collects or removes the user's answers; mark is the answer ids joined by commas.
 */
public class AnswerCollectRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it stays null until setAction; the setter takes an int, so once set it cannot be
     * cleared.
     */
    private Integer action;
    /**
     * Answer ids joined by commas, e.g. "12,34".
     */
    private String mark;

    public AnswerCollectRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
