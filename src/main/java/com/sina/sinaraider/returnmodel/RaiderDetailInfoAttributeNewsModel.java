/*
 * Holds the id and title of one related article, both with getters only.
 */
package com.sina.sinaraider.returnmodel;

/**
 * A related article: its id and title.
 */
public class RaiderDetailInfoAttributeNewsModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }
}
