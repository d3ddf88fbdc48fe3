package com.sina.engine.base.request.model;

import java.io.Serializable;

/**
 * A request's address (host and path) and, in the fields of its subclass, its parameters.
 */
public class RequestModel implements Serializable {
    /**
     * A fixed id lets stored instances still be read after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String host;
    private String path;

    public RequestModel(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }
}
