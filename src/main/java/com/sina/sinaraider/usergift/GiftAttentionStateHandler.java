package com.sina.sinaraider.usergift;

import com.sina.sinagame.windowattacher.OnStateChangedListener;

/**
 * Helper for State of <i>Attention</i>.
 * 
 *
 */
class GiftAttentionStateHandler implements OnStateChangedListener {
	
	private final UserGiftEventHelper helper;

	/**
	 * Constructor of {@link GiftAttentionStateHandler}
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	GiftAttentionStateHandler(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	/**
	 * The flag is passed on unchanged as the attention state, together with the helper's ids.
	 * Nothing is sent when no callback is set.
	 */
	@Override
	public void onStateChanged(boolean showing) {
		if (helper.statusCallback != null) {
			helper.statusCallback.onStatusChanged(helper.giftId, helper.gameId, showing);
		}
	}

}
