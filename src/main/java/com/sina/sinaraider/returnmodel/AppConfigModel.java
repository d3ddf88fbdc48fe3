/*
 * Holds the settings the server sends for the app. Most values, including the withdrawal and
 * donation limits, are kept as the strings received, and only withdrawcash is an int. objectUpdate
 * refreshes a stored copy in place from a newer one.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

/**
 * The app's settings sent by the server: withdrawal switch and limits, donation amounts, service
 * contacts and web addresses.
 */
public class AppConfigModel extends BaseModel implements ObjectUpdatable<AppConfigModel> {
    private static final long serialVersionUID = 1L;

    private int withdrawcash;
    private String cashnote;
    /**
     * Kept as text, so a value such as "100" has to be parsed by the reader before it is compared
     * with an amount.
     */
    private String maxdonate;
    private String donateOverRange;
    private String ranMinDonate;
    private String ranMaxDonate;
    private String minwithdraw;
    private String maxwithdraw;
    private String serviceQQ;
    private String serviceQQgroup;
    private String tuhaoUrl;
    private String qCodeIntroUrl;
    private String rewardIntroduction;
    private String donateRankImgUrl;

    public int getWithdrawcash() {
        return withdrawcash;
    }

    public String getCashnote() {
        return cashnote;
    }

    public String getMaxdonate() {
        return maxdonate;
    }

    public String getDonateOverRange() {
        return donateOverRange;
    }

    public String getRanMinDonate() {
        return ranMinDonate;
    }

    public String getRanMaxDonate() {
        return ranMaxDonate;
    }

    public String getMinwithdraw() {
        return minwithdraw;
    }

    public String getMaxwithdraw() {
        return maxwithdraw;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public String getServiceQQgroup() {
        return serviceQQgroup;
    }

    public String getTuhaoUrl() {
        return tuhaoUrl;
    }

    /**
     * The getter keeps the field's lower-case q after get, so it is getqCodeIntroUrl and not
     * getQCodeIntroUrl.
     */
    public String getqCodeIntroUrl() {
        return qCodeIntroUrl;
    }

    public String getRewardIntroduction() {
        return rewardIntroduction;
    }

    public String getDonateRankImgUrl() {
        return donateRankImgUrl;
    }

    @Override
    public void objectUpdate(AppConfigModel newer) {
        // Copies all fourteen fields with no null check, so a field the newer config lacks becomes
        // null here instead of keeping its old value.
        withdrawcash = newer.withdrawcash;
        cashnote = newer.cashnote;
        maxdonate = newer.maxdonate;
        donateOverRange = newer.donateOverRange;
        ranMinDonate = newer.ranMinDonate;
        ranMaxDonate = newer.ranMaxDonate;
        minwithdraw = newer.minwithdraw;
        maxwithdraw = newer.maxwithdraw;
        serviceQQ = newer.serviceQQ;
        serviceQQgroup = newer.serviceQQgroup;
        tuhaoUrl = newer.tuhaoUrl;
        qCodeIntroUrl = newer.qCodeIntroUrl;
        rewardIntroduction = newer.rewardIntroduction;
        donateRankImgUrl = newer.donateRankImgUrl;
    }
}
