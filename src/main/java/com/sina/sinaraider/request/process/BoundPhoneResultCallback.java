package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Hands the answer about the bound phone on: its model on success, the failure with its message.
 */
class BoundPhoneResultCallback implements RequestResultListener {
	private final BoundPhoneRequest.BoundPhoneListener listener;

	BoundPhoneResultCallback(BoundPhoneRequest.BoundPhoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Success needs both the result "200" and a model; a 200 answer with no model counts as a
		// failure.
		if ("200".equals(taskModel.getResult()) && taskModel.getReturnModel() != null) {
			listener.onSuccess(taskModel);
		} else {
			listener.onFailure(taskModel, taskModel.getMessage());
		}
	}
}
