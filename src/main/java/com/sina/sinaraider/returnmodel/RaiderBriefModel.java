package com.sina.sinaraider.returnmodel;

import java.util.List;

/**
 * One game's summary, as the game list of a single-game build gets it: the single game with its
 * packages and initials; attentioned tells whether the user who asked follows it.
 */
public class RaiderBriefModel extends SingleGameModel {
    private static final long serialVersionUID = 1L;

    /**
     * Not an override; the single game's fields come by inheritance from SingleGameModel.
     */
    private List<String> packageURL;
    private String initialsEng;
    /**
     * Depends on the user who made the request, so it may differ between users.
     */
    private boolean attentioned;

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
