package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * Asks the editors for the guides of a game the app doesn't have, in the user's words.
 */
public class AddGameRequestModel extends RequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * Not set by the constructor, so it stays null until setName.
     */
    private String name;

    public AddGameRequestModel(String host, String path) {
        super(host, path);
    }

    public void setName(String name) {
        this.name = name;
    }
}
