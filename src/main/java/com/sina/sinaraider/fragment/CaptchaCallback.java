package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.BoundPhoneRequest;
import com.sina.sinaraider.returnmodel.GetBoundPhoneReturnModel;

/**
 * The phone bound to the user: it is shown, and only then may the code button ask for an SMS code.
 */
class CaptchaCallback implements BoundPhoneRequest.BoundPhoneListener {
	private final FindPwdFragment fragment;

	CaptchaCallback(FindPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(TaskModel taskModel) {
		fragment.phoneNum = ((GetBoundPhoneReturnModel) taskModel.getReturnModel()).getPhone();
		// The view may be gone when the reply arrives. The phone is still kept, but the code
		// button stays disabled.
		if (fragment.phoneNumText != null) {
			fragment.phoneNumText.setText(fragment.phoneNum);
			fragment.countDownButton.setEnabled(true);
		}
	}

	@Override
	public void onFailure(TaskModel taskModel, String message) {
		// A failure only shows the message. The code button is not enabled.
		new TipToast(fragment.j()).setText(message).show();
	}
}
