package com.sina.sinaraider.usergift;

import com.sina.sinagame.windowattacher.OnStateChangedListener;

/**
 * Listener for state of <i>Attention</i> action
 * 
 *
 */
class GiftAttentionStateListener implements OnStateChangedListener {
	
	private final UserGiftEventHelper helper;

	/**
	 * Constructor
	 * 
	 * @param helper {@link UserGiftEventHelper}
	 */
	GiftAttentionStateListener(UserGiftEventHelper helper) {
		this.helper = helper;
	}

	/**
	 * The showing flag is passed on unchanged, together with the helper's current gift and game
	 * ids. Nothing is sent when no callback is set.
	 */
	@Override
	public void onStateChanged(boolean showing) {
		if (helper.statusCallback != null) {
			helper.statusCallback.onStatusChanged(helper.giftId, helper.gameId, showing);
		}
	}

}
