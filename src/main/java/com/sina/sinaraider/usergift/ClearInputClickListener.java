package com.sina.sinaraider.usergift;

import android.view.View;

/**
 * Click listener for <i>Clear Input Icon</i>
 *
 */
class ClearInputClickListener implements View.OnClickListener {
	
	/**
	 * Owning popup. Its codeInput must already be bound by initView.
	 */
	private final GiftCodePopup popup;

	/**
	 * Constructor
	 * 
	 * @param popup {@link GiftCodePopup}
	 */
	ClearInputClickListener(GiftCodePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		// Clearing the text also hides the clear icon through ClearVisibilityWatcher.
		popup.codeInput.setText("");
	}

}
