/*
 * Holds the fields of every user gift action in one model. A caller sets action and only the
 * fields that action needs, and the rest stay null.
 */
package com.sina.sinaraider.requestmodel;

/**
 * The user's gift requests (statistics, attention, fetch, find, list, card deletion): the action,
 * the platform account (uid, token) and the gift, game, card and page (after max_id) it is about.
 */
public class UserGiftListRequestModel extends MyRequestModel {
    private static final long serialVersionUID = 1L;

    /**
     * A String, unlike the int actions of the other request models, so setAction takes it as text.
     */
    private String action;
    /**
     * uid and token name the platform account, separate from the guid and gtoken inherited from
     * MyRequestModel. uid is the only field with a getter, so callers can read it back after
     * setting it.
     */
    private String uid;
    private String token;
    private String name;
    private String ip;
    private String giftId;
    private String gameId;
    /**
     * giftIds and cardIds carry several ids in one request, beside the single giftId.
     */
    private String giftIds;
    private String cardIds;
    private String type;
    private String code;
    /**
     * origintype, count and page are boxed, so each stays null until its setter runs instead of
     * reading 0.
     */
    private Integer origintype;
    private Integer count;
    private Integer page;
    private String max_id;

    public UserGiftListRequestModel(String host, String path) {
        super(host, path);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGiftIds(String giftIds) {
        this.giftIds = giftIds;
    }

    public void setCardIds(String cardIds) {
        this.cardIds = cardIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrigintype(int origintype) {
        this.origintype = origintype;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
}
