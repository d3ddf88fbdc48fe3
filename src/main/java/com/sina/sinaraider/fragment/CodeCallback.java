package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeNumberListener;

/**
 * The SMS code was sent (its seed is kept and the button counts down) or refused.
 */
class CodeCallback implements CodeNumberListener {
	private final FindPwdFragment fragment;

	CodeCallback(FindPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCodeNumberReceived(String phone, CodeNumber codeNumber) {
		// The loading dialog closes on both outcomes.
		fragment.loadingDialog.dismiss();
		// The seed is stored before the count down starts. A failure starts no count down.
		fragment.seed = codeNumber.getSeed();
		fragment.countDownButton.startCountDown();
	}

	@Override
	public void onCodeNumberFailure(String phone, String message) {
		fragment.loadingDialog.dismiss();
		new TipToast(fragment.j()).setText(message).show();
	}
}
