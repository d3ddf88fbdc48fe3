package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for games to recommend besides the followed ones named in mark.
 */
public class RecommendAppRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Followed game ids to leave out. It carries no credentials, since it extends RequestModel.
     */
    private String mark;

    public RecommendAppRequestModel(String host, String path) {
        super(host, path);
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
