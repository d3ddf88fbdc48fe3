/*
 * Plain bean for one game's summary: its display fields, download and home page links, a gift
 * count and an int attention flag. Through the Updatable interface, objectUpdate lets one instance
 * take on every value of another, so an existing object can be refreshed in place instead of
 * replaced.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

public class GameSummaryItem extends BaseModel  implements Updatable<GameSummaryItem> {
    /**
     * game id
     */
    private String gameId;
    /**
     * 游戏的logo
     */
    private String logo;
    /**
     * 游戏类型
     */
    private String type;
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
     * 游戏下载地址
     */
    private String appDownloadUrl;
    /**
     * 游戏首页地址
     */
    private String officialUrl;
    /**
     * Copies all eight fields from target, nulls included, so a target with missing values blanks
     * them here; a null target leaves this object unchanged.
     */
    @Override
    public void objectUpdate(GameSummaryItem target) {
        if (target != null) {
            setGameId(target.getGameId());
            setLogo(target.getLogo());
            setType(target.getType());
            setTitle(target.getTitle());
            // giftCount and attentioned are ints and are copied by value; the string fields share
            // the target's references, which is harmless since String is immutable.
            setGiftCount(target.getGiftCount());
            setAttentioned(target.getAttentioned());
            setAppDownloadUrl(target.getAppDownloadUrl());
            setOfficialUrl(target.getOfficialUrl());
        }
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
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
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
    /**
     * An int flag rather than a boolean; the attention model in this package gets 1 or 0 written
     * to its matching field.
     */
    public int getAttentioned() {
        return attentioned;
    }
    public void setAttentioned(int attentioned) {
        this.attentioned = attentioned;
    }
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }
    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }
    public String getOfficialUrl() {
        return officialUrl;
    }
    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }
    
    
}
