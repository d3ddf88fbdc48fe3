/*
 * Holds the id, title and image of a game attached to a question, and all three can only be read
 * from outside the class.
 */
package com.sina.sinaraider.returnmodel;

/**
 * The game a question belongs to.
 */
public class QAGameModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String absId;
    private String abstitle;
    private String absImage;

    public String getAbsId() {
        return absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }
}
