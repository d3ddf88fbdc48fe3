package com.sina.sinaraider.usergift;

/**
 * Holder of Geetest callbacks.
 * 
 *
 */
class GeetestCallbackHolder implements com.geetest.sdk.d.a {
	
	/**
	 * Helper kept for the Geetest callbacks this class implements.
	 */
	private final UserGiftEventHelper helper;

	/**
	 * Constructor
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	GeetestCallbackHolder(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	/**
	 * The captcha's answer goes with the fetch, sent again.
	 */
	@Override
	public void a(String validate) {
		new GiftCodeSubmitHandler(helper).onSubmit(helper.giftId, validate);
	}

}
