package com.sina.sinaraider.requestmodel;

/**
 * Hands the server the game ids in mark (joined by commas) for the user whose credentials it carries.
 */
public class MarkRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Game ids joined by commas, e.g. "7,8,9".
     */
    private String mark;

    public MarkRequestModel(String host, String path) {
        super(host, path);
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
