package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;

/**
 * Task for dispatching of FAILED gift mark.
 *
 */
class GiftAttentionFailureRunnable implements Runnable {
	
	private final UserGiftManager manager;
	
	/**
	 * Compared ignoring case with "attentionGift" and "cancelAttention". Any other value reaches
	 * no listener.
	 */
	private final String action;
	
	private final String giftId;

	private final String gameId;
	
	private final String account;

	/**
	 * Constructor
	 * 
	 * @param manager {@link UserGiftManager}
	 * @param action Action
	 * @param giftId Gift Id
	 * @param gameId Game Id
	 * @param account Account
	 */
	GiftAttentionFailureRunnable(
			UserGiftManager manager, String action,
			String giftId, String gameId, String account) {

		this.manager = manager;
		this.action = action;
		this.giftId = giftId;
		this.gameId = gameId;
		this.account = account;
	}

	/**
	 * Each registered listener receives at most one failure call, chosen by the action string.
	 */
	@Override
	public void run() {
		for (GiftMarkListener li 
				: RunningEnvironment.getInstance().getUIListeners(
					GiftMarkListener.class)) {
			if ("attentionGift".equalsIgnoreCase(action)) {
				li.onGiftMarkFailed(account, gameId, giftId);
			} else if ("cancelAttention".equalsIgnoreCase(action)) {
				li.onGiftUnmarkFailed(account, gameId, giftId);
			}
		}
	}

}
