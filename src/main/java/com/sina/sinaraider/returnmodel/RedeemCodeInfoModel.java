/*
 * Holds one redeem code's data as strings: card id, code, password, area, invalid time and
 * activation URL. objectUpdate lets an existing instance take on a newer copy's values in place.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.ObjectUpdatable;

public class RedeemCodeInfoModel extends BaseModel implements ObjectUpdatable<RedeemCodeInfoModel> {
	private static final long serialVersionUID = 1L;

	private String cardId;
	private String redeemCode;
	private String password;
	private String area;

	private String invalidtime;
	private String activateUrl;

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setRedeemCode(String redeemCode) {
		this.redeemCode = redeemCode;
	}

	public String getRedeemCode() {
		return redeemCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return area;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setActivateUrl(String activateUrl) {
		this.activateUrl = activateUrl;
	}

	public String getActivateUrl() {
		return activateUrl;
	}

	/**
	 * Copies all six fields, null values included, so a null field in the newer copy clears the
	 * same field here. A null argument changes nothing.
	 */
	@Override
	public void objectUpdate(RedeemCodeInfoModel newObject) {
		if (newObject != null) {
			setCardId(newObject.getCardId());
			setRedeemCode(newObject.getRedeemCode());
			setPassword(newObject.getPassword());
			setArea(newObject.getArea());
			setInvalidtime(newObject.getInvalidtime());
			setActivateUrl(newObject.getActivateUrl());
		}

	}

}
