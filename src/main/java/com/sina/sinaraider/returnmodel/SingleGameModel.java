/*
 * Holds the fields of the game card on the main page, filled from the server's response.
 * objectUpdate lets a stored copy take on fresh values from another instance in place.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

/**
 * The single game of this build, as the main page shows it.
 */
public class SingleGameModel extends BaseModel implements ObjectUpdatable<SingleGameModel> {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private String absImage;
    private int attentionCount;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    @Override
    public void objectUpdate(SingleGameModel model) {
        // All four fields are overwritten, nulls included, so a model without a title or image
        // clears the stored one. model must be non-null.
        gameId = model.gameId;
        abstitle = model.abstitle;
        absImage = model.absImage;
        attentionCount = model.attentionCount;
    }
}
