/*
 * Holds one row of a gift list. It has a subset of the fields of GiftDetailModel: it lacks the
 * state, redeem dates, content, platform and nested models, but keeps the same share URL and share
 * content. objectUpdate overwrites all fifteen declared fields in place from a newer copy, so a
 * stored row can be refreshed without being replaced.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

public class GiftListItemModel extends BaseModel implements ObjectUpdatable<GiftListItemModel> {
    private static final long serialVersionUID = 1L;
    private int origintype;
    private String absId;
    private String abstitle;
    private String absImage;
    /**
     * Kept as a String, unlike the int card counts.
     */
    private String left;
    /**
     * An int here, while GiftDetailModel holds attention as a String.
     */
    private int attention;
    private String updateTime;
    private int fetch;
    private int attentioned;
    /**
     * Total and remaining card counts are plain ints. Nothing in this class keeps remainCardNum at
     * or below totalCardNum, or at zero or above.
     */
    private int totalCardNum;
    private int remainCardNum;
    private int prohibitTao;
    private int pauseLing;
    private String shareUrl;
    private String shareContent;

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

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public int getFetch() {
        return fetch;
    }

    public void setFetch(int fetch) {
        this.fetch = fetch;
    }

    public int getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
    }

    public int getPauseLing() {
        return pauseLing;
    }

    public void setPauseLing(int pauseLing) {
        this.pauseLing = pauseLing;
    }

    public int getProhibitTao() {
        return prohibitTao;
    }

    public void setProhibitTao(int prohibitTao) {
        this.prohibitTao = prohibitTao;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public int getRemainCardNum() {
        return remainCardNum;
    }

    public void setRemainCardNum(int remainCardNum) {
        this.remainCardNum = remainCardNum;
    }


    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Copies all fifteen declared fields; a null argument leaves the object unchanged. Every field
     * is an int or an immutable String, so nothing mutable is shared with newObject afterwards.
     */
    @Override
    public void objectUpdate(GiftListItemModel newObject) {
        if(newObject!=null){
            setOrigintype(newObject.getOrigintype());
            setAbsId(newObject.getAbsId());
            setAbstitle(newObject.getAbstitle());
            setAbsImage(newObject.getAbsImage());
            setLeft(newObject.getLeft());
            setUpdateTime(newObject.getUpdateTime());
            setFetch(newObject.getFetch());
            setAttentioned(newObject.getAttentioned());
            setPauseLing(newObject.getPauseLing());
            setProhibitTao(newObject.getProhibitTao());
            setTotalCardNum(newObject.getTotalCardNum());
            setRemainCardNum(newObject.getRemainCardNum());
            setAttention(newObject.getAttention());
            setShareUrl(newObject.getShareUrl());
            setShareContent(newObject.getShareContent());
        }
    }
}
