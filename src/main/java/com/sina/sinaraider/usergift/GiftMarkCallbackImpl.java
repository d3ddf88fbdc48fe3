/*
 * Turns follow and unfollow outcomes into UserGiftManager dispatches. Success and failure are
 * tagged with "attentionGift" or "cancelAttention", the same action strings the dispatch and
 * failure runnables in this package compare against.
 */
package com.sina.sinaraider.usergift;

/**
 * Callback for mark action
 * 
 *
 */
class GiftMarkCallbackImpl implements GiftStatusListener {
	
	private final GiftResultPopup popup;

	/**
	 * Constructor
	 * 
	 * @param popup {@link GiftResultPopup}
	 */
	GiftMarkCallbackImpl(GiftResultPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onGiftMarkSuccess(String account, String gameId, String giftId) {
		// The callback's account-first argument order is reversed here, because the dispatch takes
		// giftId, gameId, account.
		UserGiftManager.getInstance()
				.dispatchGiftMarkChangedFormAttacher(
						"attentionGift", giftId, gameId, account);

	}

	@Override
	public void onGiftMarkFailure(String account, String gameId, String giftId) {
		UserGiftManager.getInstance()
				.dispatchGiftMarkFailureFormAttacher(
						"attentionGift", giftId, gameId, account);
	}

	@Override
	public void onGiftUnMarkSuccess(String account, String gameId, String giftId) {
		UserGiftManager.getInstance()
				.dispatchGiftMarkChangedFormAttacher(
						"cancelAttention", giftId, gameId, account);

	}

	@Override
	public void onGiftUnMarkFailure(String account, String gameId, String giftId) {
		UserGiftManager.getInstance()
				.dispatchGiftMarkFailureFormAttacher(
						"cancelAttention", giftId, gameId, account);
	}

}
