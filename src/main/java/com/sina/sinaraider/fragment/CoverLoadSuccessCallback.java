/*
 * Handles a successful cover fetch: the served list replaces coverImages, the cover database is
 * cleared and then refilled from that list, and the grid and the load state are refreshed.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.CoverImageModel;

import java.util.List;

/**
 * The served covers: they take the place of the shown and the stored ones.
 */
class CoverLoadSuccessCallback implements RequestResultListener {
	private final CoverSettingFragment fragment;

	CoverLoadSuccessCallback(CoverSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void resultCallBack(TaskModel taskModel) {
		List<CoverImageModel> covers = (List<CoverImageModel>) taskModel.getReturnModel();
		fragment.coverImages.clear();
		// A null served list leaves coverImages empty, and the database is still cleared.
		if (covers != null) {
			fragment.coverImages.addAll(covers);
		}
		fragment.clearCoverImageDb();
		fragment.saveCoverImages(fragment.coverImages);
		fragment.refreshCoverGrid();
		// State 3 marks an empty served list, unlike the 1 used when the fetch itself fails; 2
		// shows the covers.
		fragment.loadStatusView.setState(fragment.coverImages.isEmpty() ? 3 : 2);
	}
}
