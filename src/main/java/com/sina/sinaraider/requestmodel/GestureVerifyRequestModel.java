/*
 * The gesture to check goes in newgpw, the same field name the setting request uses for the new
 * password. It stays null until it is set.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Checks a gesture password against the user's.
 */
public class GestureVerifyRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newgpw;

    public GestureVerifyRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewgpw(String newgpw) {
        this.newgpw = newgpw;
    }
}
