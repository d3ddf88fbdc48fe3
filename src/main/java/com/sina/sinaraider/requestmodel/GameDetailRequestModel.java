/*
 * Extends the plain RequestModel, not MyRequestModel, so it carries no user credentials. gameId is
 * its only field and stays null until it is set.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks for one game's detail.
 */
public class GameDetailRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    private String gameId;

    public GameDetailRequestModel(String host, String path) {
        super(host, path);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
