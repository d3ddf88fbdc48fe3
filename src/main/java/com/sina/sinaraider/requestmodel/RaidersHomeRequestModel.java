package com.sina.sinaraider.requestmodel;

/**
 * Asks for the whole game list; the user's credentials are sent when logged in.
 */
public class RaidersHomeRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * The only field beyond the credentials; null until set.
     */
    private String from;

    public RaidersHomeRequestModel(String host, String path) {
        super(host, path);
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
