package com.sina.sinaraider.returnmodel;

/**
 * How many guide articles a game has.
 */
public class RaiderArticleModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    /**
     * The count of guide articles of the game with id absId.
     */
    private int articleCount;

    public String getAbsId() {
        return absId;
    }

    public int getArticleCount() {
        return articleCount;
    }
}
