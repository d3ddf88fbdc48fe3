package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;

/**
 * The SMS code was right: the gesture password may be set again; otherwise the server's message shows.
 */
class VerifyCallback implements RequestResultListener {
	private final FindPwdFragment fragment;

	VerifyCallback(FindPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// The dialog is dismissed on every answer, success or not.
		fragment.loadingDialog.dismiss();
		// Only a "200" result counts; any other result, null included, shows the server's message.
		if ("200".equals(taskModel.getResult())) {
			fragment.openGestureSetup();
		} else {
			new TipToast(fragment.j()).setText(taskModel.getMessage()).show();
		}
	}
}
