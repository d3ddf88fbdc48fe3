package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for one game's summary; the user's credentials are sent when logged in.
 */
public class RaiderMashUpRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private String from;
    private String gameId;
    private String guid;
    private String gtoken;
    private String deadline;

    public RaiderMashUpRequestModel(String host, String path) {
        super(host, path);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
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
