package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * One game's summary, as the game list of a single-game build gets it; attentioned tells whether
 * the user who asked follows it.
 */
public class RaiderBriefModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String abstitle;
    private String absImage;
    private int attentionCount;
    private List<String> packageURL;
    private String initialsEng;
    private boolean attentioned;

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

    public List<String> getPackageURL() {
        return packageURL;
    }

    public String getInitialsEng() {
        return initialsEng;
    }

    public boolean getAttentioned() {
        return attentioned;
    }
}
