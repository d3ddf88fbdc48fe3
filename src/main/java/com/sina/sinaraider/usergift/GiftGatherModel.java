/*
 * Carries one gift entry the user has collected: identifiers, display text, share data, counters
 * and a simple-type flag. objectUpdate copies every field from a newer instance into this one, so
 * a stored object can be refreshed without being replaced. GiftGatherAllModel.setGlist reads
 * remainCardNum to drop entries below zero and to switch on simpleType when it is zero. Unlike
 * GiftChannelModel, it has no state, columType, giftName or gameName fields.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

/**
 *
 * 用户领取的礼包渠道值的列表的子对象模型
 *
 */
public class GiftGatherModel extends BaseModel implements Updatable<GiftGatherModel> {

    private String giftId;
    private String gameId;
    private String thumbnailUrl;
    private String name;
    private String content;
    private float left;
    private String updateTime;
    private int updatetype;
    private int attention;
    private int fetch;
    private int attentioned;
    private int totalCardNum; // 总卡数
    /**
     * The input to the list filter: a negative value drops the entry, and zero marks it as simple
     * type.
     */
    private int remainCardNum; // 剩余卡数
    private int prohibitTao;
    private int pauseLing;
    private String shareUrl;
    private String shareContent;
    /**
     * Package-private, so other classes in this package can read or write it directly, bypassing
     * the accessors; it starts false.
     */
    boolean simpleType = false;
    /**
     * 更新回调
     * 复制新对象的全部字段
     *
     * @param newInstance 新的对象
     */
    @Override
    public void objectUpdate(GiftGatherModel newInstance) {
        // A null argument is ignored, and all current values are kept.
        if (null == newInstance)
            return;
        // Each field must be copied here; a field left out would keep its old value across
        // updates.
        setGiftId(newInstance.getGiftId());
        setGameId(newInstance.getGameId());
        setThumbnailUrl(newInstance.getThumbnailUrl());
        setName(newInstance.getName());
        setContent(newInstance.getContent());
        setLeft(newInstance.getLeft());
        setUpdateTime(newInstance.getUpdateTime());
        setUpdatetype(newInstance.getUpdatetype());
        setAttention(newInstance.getAttention());
        setFetch(newInstance.getFetch());
        setAttentioned(newInstance.getAttentioned());
        setTotalCardNum(newInstance.getTotalCardNum());
        setRemainCardNum(newInstance.getRemainCardNum());
        setProhibitTao(newInstance.getProhibitTao());
        setPauseLing(newInstance.getPauseLing());
        setShareUrl(newInstance.getShareUrl());
        setShareContent(newInstance.getShareContent());
        // Copies the flag in both directions, so false on the newer instance clears an earlier
        // true.
        setSimpleType(newInstance.isSimpleType());
    }

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(int updatetype) {
		this.updatetype = updatetype;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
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
		// Changing the count after the list was built does not re-run the filter; the filter
		// applies only when GiftGatherAllModel.setGlist is called.
		this.remainCardNum = remainCardNum;
	}

	public int getProhibitTao() {
		return prohibitTao;
	}

	public void setProhibitTao(int prohibitTao) {
		this.prohibitTao = prohibitTao;
	}

	public int getPauseLing() {
		return pauseLing;
	}

	public void setPauseLing(int pauseLing) {
		this.pauseLing = pauseLing;
	}

	/**
	 * Only turns the flag on; the boolean overload is needed to turn it off again.
	 */
	public void setSimpleType() {
	    this.simpleType = true;
    }

    public boolean isSimpleType() {
        return simpleType;
    }

    public void setSimpleType(boolean simpleType) {
	    this.simpleType = simpleType;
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
}
