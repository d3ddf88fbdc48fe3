package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for the app's configuration; the builder names the address.
 */
public class ConfigRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String method;

    public ConfigRequestModel(String appKey, String method) {
        // No host or path: appKey and method are the only parameters, and the builder supplies the
        // address.
        super(null, null);
        this.appKey = appKey;
        this.method = method;
    }
}
