/*
 * Record of one game's attention state for one account, used both as a parsed server item and as a
 * stored row. GiftAttentionedManager writes 1 or 0 into attentioned. objectUpdate copies every
 * field from another instance, so a stored copy can take on a newer one's values.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

public class GiftAttentionedModel extends BaseModel implements Updatable<GiftAttentionedModel> {
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * 所属用户账号
     */
    private String account;
    /**
     * game id
     */
    private String gameId;
    /**
     * 游戏的logo
     */
    private String logo;
    /**
     * 游戏标题
     */
    private String title;
    /**
     * 礼包数
     */
    private int giftCount;
    /**
     * 是否已经关注该游戏
     */
    private int attentioned;

    /**
     * 最新开放领取的礼包
     */
    private NewGift newGift;

    /**
     * 是否为新
     */
    private int isNew;
    
    /**
     * No-argument constructor; every field starts as null or 0.
     */
    public GiftAttentionedModel() {
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * Leaves account and isNew unset; GiftAttentionedManager's list write fills in account before
     * saving.
     */
    public GiftAttentionedModel(Long id, String gameId, String logo, String title, int giftCount,
            int attentioned, NewGift newGift) {
        this.id = id;
        this.gameId = gameId;
        this.logo = logo;
        this.title = title;
        this.giftCount = giftCount;
        this.attentioned = attentioned;
        this.newGift = newGift;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Set by GiftAttentionedManager from the user's guid, and compared ignoring case by every
     * predicate that reads it.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
    }

    public NewGift getNewGift() {
        return newGift;
    }

    public void setNewGift(NewGift newGift) {
        this.newGift = newGift;
    }

    /**
     * Copies all nine fields, id and account included, so the target's identity replaces this
     * one's; newGift is shared by reference, not copied. A null target changes nothing.
     */
    @Override
    public void objectUpdate(GiftAttentionedModel target) {
        if (target != null) {
            setId(target.getId());
            setAccount(target.getAccount());
            setGameId(target.getGameId());
            setLogo(target.getLogo());
            setTitle(target.getTitle());
            setGiftCount(target.getGiftCount());
            setAttentioned(target.getAttentioned());
            setNewGift(target.getNewGift());
            setIsNew(target.getIsNew());
        }
    }
}
