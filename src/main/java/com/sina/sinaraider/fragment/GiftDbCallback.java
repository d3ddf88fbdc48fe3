/*
 * Database callback for a gift detail request that keeps at most the latest detail model in the
 * fragment's cache. On save it clears the old entry first, then stores the new return model if
 * there is one. On load it hands back whatever the fragment has cached.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.callback.DbTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.GiftDetailModel;

/**
 * 本地数据库请求回调函数
 *
 */
class GiftDbCallback extends DbTaskCallback {
	final GiftDetailFragment fragment;
	
	GiftDbCallback(final GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void saveToDb(TaskModel taskModel) {
		// Clearing comes first, so a null return model leaves the cache empty rather than holding
		// a previous detail.
		fragment.clearGiftDetailCache();
		GiftDetailModel returnModel = (GiftDetailModel) taskModel.getReturnModel();
		if (returnModel != null) {
			fragment.cacheGiftDetail(returnModel);
		}
		LogUtils.e("engine", "save db sucess");
	}

	@Override
	public void loadFromDb(TaskModel taskModel) {
		// The return model may be null when nothing was cached.
		taskModel.setReturnModel(fragment.loadCachedGiftDetail());
		LogUtils.e("engine", "get db sucess");
	}

}
