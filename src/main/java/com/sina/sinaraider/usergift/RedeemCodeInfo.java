/*
 * A data model for a redeemed gift card code. It holds the card id, code, password, area, validity
 * and activation address as strings, and can take all of these values from another instance
 * through objectUpdate.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.ObjectUpdatable;
import com.sina.sinaraider.returnmodel.BaseModel;

public class RedeemCodeInfo extends BaseModel implements ObjectUpdatable<RedeemCodeInfo> {
    /**
     * A fixed value, so serialized instances stay readable for as long as the set of fields is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
	private String cardId;//抽号成功的礼包
	private String redeemCode;//CDKEY
	private String password;//密码
	private String area;//区域格式(游戏/平台地区)
	private String invalidtime;//有效日期格式
	private String activateUrl;//礼包激活地址格式
	
	/**
	 * Copies all six fields from c, nulls included, so an update from a partly filled object
	 * blanks the fields it lacks; a null c leaves this object unchanged.
	 */
	@Override
	public void objectUpdate(RedeemCodeInfo c) {
		if (c != null) {
			setCardId(c.getCardId());
			setRedeemCode(c.getRedeemCode());
			setPassword(c.getPassword());
			setArea(c.getArea());
			setInvalidtime(c.getInvalidtime());
			setActivateUrl(c.getActivateUrl());
		}
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public String getRedeemCode() {
		return redeemCode;
	}
	
	public void setRedeemCode(String redeemCode) {
		this.redeemCode = redeemCode;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getActivateUrl() {
		return activateUrl;
	}

	public void setActivateUrl(String activateUrl) {
		this.activateUrl = activateUrl;
	}
	
}
