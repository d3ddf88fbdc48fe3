/*
 * Has no fields of its own. The request carries only what the base RequestModel holds for the
 * given host and path.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for the server's feature switches.
 */
public class CheckStatusRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    public CheckStatusRequestModel(String host, String path) {
        super(host, path);
    }
}
