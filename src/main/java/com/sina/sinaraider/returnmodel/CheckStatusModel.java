/*
 * Holds five boolean switches from the server. As an ObjectUpdatable, it can overwrite all of them
 * in place from a newer copy through objectUpdate.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

public class CheckStatusModel extends BaseModel implements ObjectUpdatable<CheckStatusModel> {
    private static final long serialVersionUID = 1L;

    private boolean recommend;
    private boolean download;
    private boolean review;
    private boolean rateMe;
    private boolean gift;

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isReview() {
        return review;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public boolean isRateMe() {
        return rateMe;
    }

    public void setRateMe(boolean rateMe) {
        this.rateMe = rateMe;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    /**
     * Copies each of the five flags. A null argument leaves this object unchanged, and fields
     * inherited from BaseModel are not touched here.
     */
    @Override
    public void objectUpdate(CheckStatusModel newObject) {
        if(newObject!=null){
            setDownload(newObject.isDownload());
            setReview(newObject.isReview());
            setRateMe(newObject.isRateMe());
            setRecommend(newObject.isRecommend());
            setGift(newObject.isGift());
        }
    }
}
