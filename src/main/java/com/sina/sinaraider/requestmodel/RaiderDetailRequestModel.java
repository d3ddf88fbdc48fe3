package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for one guide article by its id.
 */
public class RaiderDetailRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private String newsid;

    /**
     * Extends RequestModel, so no user credentials go with it.
     */
    public RaiderDetailRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }
}
