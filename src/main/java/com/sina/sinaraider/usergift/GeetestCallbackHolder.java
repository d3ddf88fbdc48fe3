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


}
