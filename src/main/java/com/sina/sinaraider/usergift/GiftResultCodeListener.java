package com.sina.sinaraider.usergift;

/**
 * Listener for Code action.
 * 
 *
 */
class GiftResultCodeListener implements GiftResultPopup.OnGiftActionListener {
	
	private final UserGiftEventHelper helper;

	/**
	 * Constructor
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	GiftResultCodeListener(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	/**
	 * Only action type 102102 leads to a retry. Every other type is ignored.
	 */
	@Override
	public void onAction(int type) {
		if (102102 == type) {
			helper.requestTaoCard();
		}
	}

}
