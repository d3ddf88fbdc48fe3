package com.sina.sinaraider.requestmodel;

/**
 * Invites the user uid to what mark names (type 1: to answer the question mark).
 */
public class InviteRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String uid;
    /**
     * With type 1, mark is the question's id and uid the user asked to answer it.
     */
    private Integer type;
    private String mark;

    public InviteRequestModel(String host, String path) {
        super(host, path);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
