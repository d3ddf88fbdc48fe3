/*
 * Base for the requests made on a user's behalf. Subclasses pass host and path through this
 * constructor and add their own fields, and callers fill guid, gtoken and deadline through the
 * setters, which have no getters here.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * A request that carries only the user's credentials.
 */
public class MyRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String gtoken;
    private String deadline;

    public MyRequestModel(String host, String path) {
        super(host, path);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
