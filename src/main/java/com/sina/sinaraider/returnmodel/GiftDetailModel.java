/*
 * Carries the full detail of one gift as returned by the server, including redeem dates, card
 * counts, share data and the nested activation and redeem-code models. Apart from plain getters
 * and setters, its only logic is objectUpdate. That method lets an existing instance take on every
 * declared field of a newer copy in place, so anyone holding the old object sees the new data.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

public class GiftDetailModel extends BaseModel implements ObjectUpdatable<GiftDetailModel> {
    private static final long serialVersionUID = 1L;
    private int origintype;
    private String absId;
    private String abstitle;
    private String absImage;
    /**
     * Kept as a String, unlike the int card counts below.
     */
    private String left;
    /**
     * A String here, while GiftListItemModel holds attention as an int, so the value cannot move
     * between the two models without conversion.
     */
    private String attention;
    private int state;
    private String updateTime;
    private String redeemBegin;
    private String redeemEnd;
    /**
     * Set and returned by reference, so a caller that changes the array also changes this model's
     * content.
     */
    private String[] content;
    /**
     * A nested model; the getter and setter pass the same object, not a copy.
     */
    private ActivateDescriptionModel activateDescription;
    private int fetch;
    private int attentioned;
    private int totalCardNum;
    private int remainCardNum;
    /**
     * Another nested model, shared by reference like activateDescription.
     */
    private RedeemCodeInfoModel redeemCodeInfo;
    private int prohibitTao;
    private int pauseLing;
    private int platform;
    private String shareUrl;
    private String shareContent;
    /**
     * Both time values are kept as the strings received; nothing in this class parses or compares
     * them.
     */
    private String now;
    private String nextFetchTime;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public String[] getContent() {
        return content;
    }

    public void setActivateDescription(ActivateDescriptionModel activateDescription) {
        this.activateDescription = activateDescription;
    }

    public ActivateDescriptionModel getActivateDescription() {
        return activateDescription;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getLeft() {
        return left;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setRedeemBegin(String redeemBegin) {
        this.redeemBegin = redeemBegin;
    }

    public String getRedeemBegin() {
        return redeemBegin;
    }

    public void setRedeemEnd(String redeemEnd) {
        this.redeemEnd = redeemEnd;
    }

    public String getRedeemEnd() {
        return redeemEnd;
    }

    public void setRedeemCodeInfo(RedeemCodeInfoModel redeemCodeInfo) {
        this.redeemCodeInfo = redeemCodeInfo;
    }

    public RedeemCodeInfoModel getRedeemCodeInfo() {
        return redeemCodeInfo;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getAttention() {
        return attention;
    }

    public void setFetch(int fetch) {
        this.fetch = fetch;
    }

    public int getFetch() {
        return fetch;
    }

    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
    }

    public int getAttentioned() {
        return attentioned;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setRemainCardNum(int remainCardNum) {
        this.remainCardNum = remainCardNum;
    }

    public int getRemainCardNum() {
        return remainCardNum;
    }

    public void setProhibitTao(int prohibitTao) {
        this.prohibitTao = prohibitTao;
    }

    public int getProhibitTao() {
        return prohibitTao;
    }

    public void setPauseLing(int pauseLing) {
        this.pauseLing = pauseLing;
    }

    public int getPauseLing() {
        return pauseLing;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getNextFetchTime() {
        return nextFetchTime;
    }

    public void setNextFetchTime(String nextFetchTime) {
        this.nextFetchTime = nextFetchTime;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getOrigintype() {
        return origintype;
    }

    public void setOrigintype(int origintype) {
        this.origintype = origintype;
    }

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getAbstitle() {
        return abstitle;
    }

    public void setAbstitle(String abstitle) {
        this.abstitle = abstitle;
    }

    public String getAbsImage() {
        return absImage;
    }

    public void setAbsImage(String absImage) {
        this.absImage = absImage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Copies all 24 fields declared in this class. The order of the calls does not matter, since
     * each setter only assigns. A null argument leaves everything unchanged. Any new field needs
     * its own line here, or updates will keep its stale value.
     */
    @Override
    public void objectUpdate(GiftDetailModel newObject) {
        if(newObject!=null){
            setOrigintype(newObject.getOrigintype());
            setAbsId(newObject.getAbsId());
            setAbstitle(newObject.getAbstitle());
            setAbsImage(newObject.getAbsImage());
            setState(newObject.getState());
            setLeft(newObject.getLeft());
            setUpdateTime(newObject.getUpdateTime());
            setAttention(newObject.getAttention());
            // After this call, both models point at the same content array.
            setContent(newObject.getContent());
            // Takes newObject's activation model by reference, replacing the old one rather than
            // updating it.
            setActivateDescription(newObject.getActivateDescription());
            setRedeemBegin(newObject.getRedeemBegin());
            setRedeemEnd(newObject.getRedeemEnd());
            setFetch(newObject.getFetch());
            setAttentioned(newObject.getAttentioned());
            setTotalCardNum(newObject.getTotalCardNum());
            setRemainCardNum(newObject.getRemainCardNum());
            setProhibitTao(newObject.getProhibitTao());
            setPauseLing(newObject.getPauseLing());
            setPlatform(newObject.getPlatform());
            setShareUrl(newObject.getShareUrl());
            // Shares newObject's redeem-code model and does not call that model's own
            // objectUpdate, so the previous nested instance is simply dropped.
            setRedeemCodeInfo(newObject.getRedeemCodeInfo());
            setShareContent(newObject.getShareContent());
            setNow(newObject.getNow());
            setNextFetchTime(newObject.getNextFetchTime());
        }
    }
}
