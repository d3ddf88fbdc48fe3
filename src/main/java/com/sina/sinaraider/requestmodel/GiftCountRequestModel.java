/*
 * Holds the request parameters for a call keyed by a game id. Host and path go to the engine's
 * RequestModel, and gameId is the one extra field this model carries.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

public class GiftCountRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;
    private String gameId;

    public GiftCountRequestModel(String host, String path) {
        super(host, path);
    }

    public String getGameId() {
        return gameId;
    }


    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
