/*
 * Cached record of one redeemed gift card for an account, updated in place through objectUpdate.
 * Account and absId together identify a card: WriteCardPredicate matches on both, ignoring case.
 * When GiftCardManager asks the server to delete a card, it sends absId as the gift id along with
 * the redeem info's card id.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * Cached user gift card(has been redeem) information
 *
 */
public class GiftCardModel extends BaseModel implements Updatable<GiftCardModel>{
    private static final long serialVersionUID = 1L;

    /**
     * Owning account
     */
    private String account;
    /**
     * abstitle
     */
    private String abstitle;
    /**
     * absImage
     */
    private String absImage;
    /**
     * redeemBegin
     */
    private String redeemBegin;
    /**
     * redeemEnd
     */
    private String redeemEnd;
    /**
     * timeout
     */
    private int timeout;
    /**
     * redeem code info
     */
    private RedeemCodeInfo redeemCodeInfo;
    /**
     * absId
     */
    private String absId;
    /**
     * origintype
     */
    private int origintype;
    public int getOrigintype() {
        return origintype;
    }

    public void setOrigintype(int origintype) {
        this.origintype = origintype;
    }

    /**
     * May be null; such a card never matches WriteCardPredicate, while the account-clear predicate
     * does match it.
     */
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

    public String getRedeemBegin() {
        return redeemBegin;
    }

    public void setRedeemBegin(String redeemBegin) {
        this.redeemBegin = redeemBegin;
    }

    public String getRedeemEnd() {
        return redeemEnd;
    }

    public void setRedeemEnd(String redeemEnd) {
        this.redeemEnd = redeemEnd;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Holds the card id; a card whose info or card id is missing is left out of delete requests.
     */
    public RedeemCodeInfo getRedeemCodeInfo() {
        return redeemCodeInfo;
    }

    public void setRedeemCodeInfo(RedeemCodeInfo redeemCodeInfo) {
        this.redeemCodeInfo = redeemCodeInfo;
    }

    /**
     * Compared ignoring case by both card predicates in this package.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Copies every persisted field from target; isSelectDel keeps its value, and redeemCodeInfo is
     * shared by reference. A null target changes nothing.
     */
    @Override
    public void objectUpdate(GiftCardModel target) {
        if (target != null) {
            setAccount(target.getAccount());
            setOrigintype(target.getOrigintype());
            setAbsId(target. getAbsId());
            setAbstitle(target.getAbstitle());
            setAbsImage(target.getAbsImage());
            setTimeout(target.getTimeout());
            setRedeemBegin(target.getRedeemBegin());
            setRedeemEnd(target.getRedeemEnd());
            setRedeemCodeInfo(target.getRedeemCodeInfo());
        }
    }
    
    /**
     * selected for deletion
     */
    public boolean isSelectDel;
}
