/*
 * Extends MyRequestModel so the gift can be asked for with the user's credentials. giftId and
 * origintype are the only fields it adds.
 */
package com.sina.sinaraider.requestmodel;

/**
 * One gift's detail, for the user when logged in.
 */
public class GiftDetailRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    private String giftId;
    /**
     * Boxed, so an origin type that was never set stays null rather than 0.
     */
    private Integer origintype;

    public GiftDetailRequestModel(String host, String path) {
        super(host, path);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setOrigintype(int origintype) {
        this.origintype = origintype;
    }
}
