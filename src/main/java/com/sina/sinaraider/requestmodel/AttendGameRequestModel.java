package com.sina.sinaraider.requestmodel;

/**
 * Follows (action 0), unfollows (1) or lists (2) the user's games; mark is the game ids joined by commas.
 */
public class AttendGameRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * 0 follow, 1 unfollow, 2 list; boxed so it stays null until set.
     */
    private Integer action;
    /**
     * Game ids joined by commas, e.g. "101,102".
     */
    private String mark;

    public AttendGameRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
