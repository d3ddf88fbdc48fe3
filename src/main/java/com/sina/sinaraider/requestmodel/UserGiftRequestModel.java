package com.sina.sinaraider.requestmodel;

/**
 * The user's gift statistics: the action and the platform account (uid).
 */
public class UserGiftRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String action;
    private String uid;

    public UserGiftRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
