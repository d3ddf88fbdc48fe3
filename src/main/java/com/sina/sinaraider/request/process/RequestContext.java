package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.model.RequestModel;

/**
 * The request model of a request that sends no parameters; its builder names the address.
 */
public class RequestContext extends RequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * One shared instance; it has no fields, so every parameterless request can use it.
     */
    private static final RequestContext instance = new RequestContext();

    public static RequestContext getInstance() {
        return instance;
    }

    private RequestContext() {
        // No host or path, since the request builder supplies the address.
        super(null, null);
    }
}
