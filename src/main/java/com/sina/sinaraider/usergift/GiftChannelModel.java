/*
 * Carries one gift entry of a channel list: identifiers, display text, share data, counters and a
 * simple-type flag. objectUpdate refreshes an existing instance in place from a newer one, so
 * objects already held elsewhere keep their identity while taking the new values.
 * GiftChannelAllModel.setGlist reads remainCardNum to drop entries below zero and to switch on
 * simpleType for entries at zero. The setters store values as given, with no range checks.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.Updatable;
import com.sina.sinaraider.returnmodel.BaseModel;

/**
 *
 * 用户的礼包渠道值的列表的子对象模型
 *
 */
public class GiftChannelModel extends BaseModel implements Updatable<GiftChannelModel> {

    /**
     * 序列化对象
     */
	private static final long serialVersionUID = 1L;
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
     * The only value the list filter in GiftChannelAllModel.setGlist inspects: below zero the
     * entry is dropped, and exactly zero marks it as simple type.
     */
    private int remainCardNum; // 剩余卡数
    private int prohibitTao;
    private int pauseLing;
    private int state;
    private String shareUrl;
    private String shareContent;
    private String giftName;
    private String gameName;
    /**
     * Starts false and changes only through the two setSimpleType forms or objectUpdate.
     */
    private boolean simpleType = false;
    private String columType;

    /**
     * 更新回调
     * 复制新对象的全部字段
     *
     * @param newInstance 新的对象
     */
    @Override
    public void objectUpdate(GiftChannelModel newInstance) {
        // A null argument leaves every field as it was rather than clearing them.
        if (null == newInstance)
            return;
        // Any new field must also be copied in this method; a field left out would keep its old
        // value across updates.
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
        setPauseLing(newInstance.getPauseLing());
        setTotalCardNum(newInstance.getTotalCardNum());
        setRemainCardNum(newInstance.getRemainCardNum());
        setProhibitTao(newInstance.getProhibitTao());
        setState(newInstance.getState());
        setShareUrl(newInstance.getShareUrl());
        // Copies the flag in both directions, so a newer instance holding false clears a flag set
        // earlier on this object.
        setSimpleType(newInstance.isSimpleType());
        setColumType(newInstance.getColumType());
        setShareContent(newInstance.getShareContent());
        setGiftName(newInstance.getGiftName());
        setGameName(newInstance.getGameName());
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

	public int getPauseLing() {
		return pauseLing;
	}

	public void setPauseLing(int pauseLing) {
		this.pauseLing = pauseLing;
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

	/**
	 * Changing the count after a list was built does not remove or re-mark the entry; the filter
	 * runs only when GiftChannelAllModel.setGlist is called.
	 */
	public void setRemainCardNum(int remainCardNum) {
		this.remainCardNum = remainCardNum;
	}

	public int getProhibitTao() {
		return prohibitTao;
	}

	public void setProhibitTao(int prohibitTao) {
		this.prohibitTao = prohibitTao;
	}

    /**
     * Can only turn the flag on; use the boolean overload to turn it off.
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

    public String getColumType() {
        return columType;
    }

    public void setColumType(String columType) {
        this.columType = columType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
