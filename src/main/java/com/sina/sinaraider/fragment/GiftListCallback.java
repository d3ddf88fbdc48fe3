/*
 * Database callback for the gift list. It writes each fetched page into the fragment's cache, and
 * a first page clears the cache before writing so that it replaces older items. Loading always
 * returns a non-null GiftListModel whose list is set only when the cache returns one.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.DbTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.GiftListItemModel;
import com.sina.sinaraider.returnmodel.GiftListModel;

import java.util.List;

/**
 * 礼包列表页回调函数
 */
class GiftListCallback extends DbTaskCallback {
		final GiftListFragment fragment;
		
		GiftListCallback(GiftListFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void saveToDb(TaskModel model) {
			// Later pages add to the stored items; only page 1 starts the cache afresh.
			if (model.getPage() == 1) {
				fragment.clearCache();
			}
			GiftListModel giftListModel = (GiftListModel) model.getReturnModel();
			List<GiftListItemModel> list;
			if (giftListModel != null) {
				list = giftListModel.getList();
				// Null or empty lists are never written, so an empty response does not add entries
				// to the cache.
				if (list != null && list.size() > 0) {
					fragment.saveGifts(list);
				}
			}
		}

		@Override
		public void loadFromDb(TaskModel model) {
			GiftListModel giftListModel = new GiftListModel();
			List<GiftListItemModel> list = fragment.loadCachedGifts();
			if (list != null) {
				giftListModel.setList(list);
			}
			model.setReturnModel(giftListModel);
		}
		
	}
