package com.sina.sinaraider.returnmodel;

/**
 * Whether the user has set a gesture (1) or not.
 */
public class GestureSetModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * 1 means a gesture is set; any other value means none.
     */
    private int gestured;

    public int getGestured() {
        return gestured;
    }
}
