/*
 * Answers a captcha submission by showing the helper's loading dialog, if one exists, with the
 * code-request text, then asking UserGiftManager to fetch the card again with the helper's type,
 * the code and helper.self().
 */
package com.sina.sinaraider.usergift;

import com.sina.sinaraider.support.R;

/**
 * Handler for Captcha Submit.
 * 
 *
 */
class GiftCodeSubmitHandler implements GiftCodePopup.CodeSubmitListener {
	
	private final UserGiftEventHelper helper;

	/**
	 * Constructor
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	GiftCodeSubmitHandler(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onSubmit(String cardId, String code) {
		if (helper.loadingDialog != null) {
			helper.loadingDialog.setLoadingText(R.string.request_code_loading_title);
			helper.loadingDialog.show();
		}

		UserGiftManager.getInstance().fetchGift(cardId, 
				helper.type, code, helper.self());
	}

}
