package com.sina.sinaraider.returnmodel;

/**
 * Whether the gesture password was the user's (1) or not.
 */
public class GestureVerifyResultModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * 1 means the gesture matched; any other value means it did not.
     */
    private int gestureState;

    public int getGestureState() {
        return gestureState;
    }
}
