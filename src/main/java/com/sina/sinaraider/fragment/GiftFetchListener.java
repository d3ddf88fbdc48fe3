/*
 * Code-submit handler for the gift code popup. It shows the fragment's loading dialog with the
 * request-code text when that dialog exists, then asks UserGiftManager to fetch the gift using the
 * id, the fragment's origin type and the entered code, with fragment.getSelf() as the receiver.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftCodePopup;
import com.sina.sinaraider.usergift.UserGiftManager;

class GiftFetchListener implements GiftCodePopup.CodeSubmitListener {
	final GiftDetailFragment fragment;

	GiftFetchListener(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSubmit(String giftId, String code) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.setLoadingText(R.string.request_code_loading_title);
			fragment.loadingDialog.show();
		}
		UserGiftManager.getInstance().fetchGift(giftId, fragment.originType, code, fragment.getSelf());
	}
	
}
