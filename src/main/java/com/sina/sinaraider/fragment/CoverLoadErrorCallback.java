package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;

/**
 * The covers could not be fetched: the stored ones are shown, or the failure when none is stored.
 */
class CoverLoadErrorCallback implements RequestResultListener {
	private final CoverSettingFragment fragment;

	CoverLoadErrorCallback(CoverSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Stored covers are added to the shown ones, not put in their place.
		fragment.coverImages.addAll(fragment.loadCoverImagesFromDb());
		fragment.refreshCoverGrid();
		// The empty state here is 1, while the success path uses 3.
		fragment.loadStatusView.setState(fragment.coverImages.isEmpty() ? 1 : 2);
	}
}
