package com.sina.sinaraider.requestmodel;

/**
 * Casts (type 1) or withdraws (0) an agree or oppose vote on the answer newsid.
 */
public class AnswerPraiseOrCaiRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;
    /**
     * 1 casts the vote, 0 withdraws it; null until setType is called.
     */
    private Integer type;

    public AnswerPraiseOrCaiRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
