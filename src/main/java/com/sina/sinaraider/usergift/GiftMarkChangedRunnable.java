package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;

import java.util.Date;

/**
 * Task on UI thread for Gift Mark
 * <p>
 * Dispatch event of {@link GiftChangeListener}
 *
 */
class GiftMarkChangedRunnable implements Runnable {

	/**
	 * The listener list comes from RunningEnvironment, not from this manager.
	 */
	private final UserGiftManager manager;
	
	private final String giftId;
	
	private final String gameId;
	
	private final Date date;

	/**
	 * Constructor
	 * 
	 * @param manager {@link UserGiftManager}
	 * @param giftId Gift Id
	 * @param gameId Game Id
	 * @param date {@link Date}
	 */
	GiftMarkChangedRunnable(
			UserGiftManager manager, String giftId, String gameId,
			Date date) {

		this.manager = manager;
		this.giftId = giftId;
		this.gameId = gameId;
		this.date = date;
	}

	/**
	 * Calls every UI-registered GiftChangeListener in turn. An empty list does nothing.
	 */
	@Override
	public void run() {
		for (GiftChangeListener li 
				: RunningEnvironment.getInstance().getUIListeners(
				GiftChangeListener.class)) {
			li.onChanged(giftId, gameId, date);
		}
	}

}
