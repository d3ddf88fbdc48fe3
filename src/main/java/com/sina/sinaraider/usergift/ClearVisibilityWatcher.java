package com.sina.sinaraider.usergift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watcher to set visibility of <i>Clear Input Icon</i>
 *
 */
class ClearVisibilityWatcher implements TextWatcher {

	/**
	 * Owning popup. Its clearIcon must be bound before any text change.
	 */
	private final GiftCodePopup popup;

	/**
	 * Constructor
	 * 
	 * @param popup {@link GiftCodePopup}
	 */
	ClearVisibilityWatcher(GiftCodePopup popup) {
		this.popup = popup;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//NO OP
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//NO OP
	}

	/**
	 * INVISIBLE keeps the icon's layout space when it is hidden, so the input does not shift. Null
	 * and empty text both count as empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			popup.clearIcon.setVisibility(View.VISIBLE);
		} else {
			popup.clearIcon.setVisibility(View.INVISIBLE);
		}
	}

}
