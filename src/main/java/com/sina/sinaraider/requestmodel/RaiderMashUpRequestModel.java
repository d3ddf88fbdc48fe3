package com.sina.sinaraider.requestmodel;

/**
 * Asks for one game's summary; the user's credentials are sent when logged in.
 */
public class RaiderMashUpRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Credentials are added through MyRequestModel's setters only when logged in.
     */
    private String from;
    private String gameId;

    public RaiderMashUpRequestModel(String host, String path) {
        super(host, path);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
