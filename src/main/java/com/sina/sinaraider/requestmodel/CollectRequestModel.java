package com.sina.sinaraider.requestmodel;

/**
 * Collects (action 0), removes (1) or lists (2) the user's collected items; mark is the item's id.
 */
public class CollectRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * 0 collect, 1 remove, 2 list; null until setAction.
     */
    private Integer action;
    /**
     * One item's id, not a list.
     */
    private String mark;

    public CollectRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
