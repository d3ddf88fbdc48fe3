package com.sina.sinaraider.requestmodel;

/**
 * One page of the comments of an item (newstype 1 an article, 2 an answer); max_id is the last
 * comment held, for the pages after the first.
 */
public class CommentListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    private Integer newstype;
    /**
     * page and count are boxed and stay null until set.
     */
    private Integer page;
    private Integer count;
    /**
     * Null for the first page; for later pages the id of the last comment already held.
     */
    private String max_id;

    public CommentListRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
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
