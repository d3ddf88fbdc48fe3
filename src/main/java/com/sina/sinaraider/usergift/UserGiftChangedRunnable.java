package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;

import java.util.Date;

/**
 * Task on UI thread for Gift Mark
 * <p>
 * Dispatch event of {@link GiftChangeListener}
 *
 */
class UserGiftChangedRunnable implements Runnable {

	/**
	 * The listener list comes from RunningEnvironment, not from this manager.
	 */
	private final UserGiftManager manager;
	
	private final String guid;
	
	private final String gameId;
	
	private final Date date;

	/**
	 * Constructor
	 * 
	 * @param manager {@link UserGiftManager}
	 * @param guid Guid
	 * @param gameId Game Id
	 * @param date {@link Date}
	 */
	UserGiftChangedRunnable(
			UserGiftManager manager, String guid, String gameId,
			Date date) {

		// Values are fixed at construction, so every listener in one run sees the same guid, game
		// and date.
		this.manager = manager;
		this.guid = guid;
		this.gameId = gameId;
		this.date = date;
	}

	/**
	 * Calls every UI-registered GiftChangeListener in turn. An empty list does nothing.
	 */
	@Override
	public void run() {
		// The list is fetched fresh on each run. A listener that throws stops the listeners after
		// it in the list.
		for (GiftChangeListener li 
				: RunningEnvironment.getInstance().getUIListeners(
				GiftChangeListener.class)) {
			li.onChanged(guid, gameId, date);
		}
	}

}
