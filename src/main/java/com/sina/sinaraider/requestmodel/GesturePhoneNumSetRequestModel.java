/*
 * Gathers the fields for both ways of setting the gesture password. A reset fills phone, code and
 * seed, and a change fills oldgpw; both send newgpw, and the fields a call does not use stay null.
 */
package com.sina.sinaraider.requestmodel;

/**
 * Sets the gesture password: action 0 resets it with the phone's SMS code, 2 changes it from the old one.
 */
public class GesturePhoneNumSetRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String newgpw;
    private String oldgpw;
    /**
     * Boxed Integer, so an unset action is null rather than 0, since 0 is itself the reset action.
     */
    private Integer action;
    private String phone;
    private String code;
    private String seed;

    public GesturePhoneNumSetRequestModel(String host, String path) {
        super(host, path);
    }

    public void setNewgpw(String newgpw) {
        this.newgpw = newgpw;
    }

    public void setOldgpw(String oldgpw) {
        this.oldgpw = oldgpw;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
