package com.sina.sinaraider.returnmodel;

/**
 * A game in the app's game lists.
 */
public class RaidersHomeGameModel extends BaseModel {
    private static final long serialVersionUID = 1L;
}
