package com.sina.sinaraider.sharesdk;

import java.io.Serializable;

/**
 * The answer to an SMS code request: the seed that goes back with the code, and the action and
 * phone it was asked for.
 */
public class CodeNumber implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The seed has no setter; it goes back with the code.
     */
    private String seed;
    /**
     * Holds a CodeReason ordinal.
     */
    private int action;
    private String phone;

    public String getSeed() {
        return seed;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
