package com.sina.sinaraider.usergift;

/**
 * Retry Task for {@link GiftCodePopup}
 *
 */
class RetrySubmitRunnable implements Runnable {
	/**
	 * Popup whose code is submitted when this runs.
	 */
	private final GiftCodePopup popup;

	/**
	 * Constructor
	 * 
	 * @param popup {@link GiftCodePopup}
	 */
	RetrySubmitRunnable(GiftCodePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		// Blank input only shows a toast. Otherwise the popup is dismissed and the code is
		// dispatched.
		popup.submitCode();
	}
}
