package com.sina.sinaraider.requestmodel;

/**
 * The push requests: the device's token, the push switches (type) and the id of a message read.
 */
public class PushRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String deviceToken;
    /**
     * type carries the push switches and id the message read; each stays null until its setter is
     * called.
     */
    private String type;
    private String id;

    public PushRequestModel(String host, String path) {
        super(host, path);
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
