package com.sina.sinaraider.requestmodel;

/**
 * One page of the users who may be invited to answer; max_id is the last user held, for the pages
 * after the first.
 */
public class InviteAnswerListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * page and count are boxed and stay null until set.
     */
    private Integer page;
    private Integer count;
    /**
     * Null for the first page; otherwise the last user held.
     */
    private String max_id;

    public InviteAnswerListRequestModel(String host, String path) {
        super(host, path);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
}
