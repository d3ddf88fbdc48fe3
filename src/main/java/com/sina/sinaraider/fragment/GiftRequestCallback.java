/*
 * Links a gift-list request to the fragment's card database. saveToDb stores each fetched page and
 * clears the store first for page 1. loadFromDb fills the task's return model from the cached page
 * when that page has cards.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.DbTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.usergift.GiftCardModel;
import com.sina.sinaraider.usergift.GiftCardModelContainer;

import java.util.List;

class GiftRequestCallback extends DbTaskCallback {
@Override
	public void saveToDb(TaskModel taskModel) {

		if (taskModel.getPage() == 1) {
			fragment.clearCache();
		}

		GiftCardModelContainer cardsList = (GiftCardModelContainer) taskModel
				.getReturnModel();

		if (cardsList != null && cardsList.getList() != null) {
			fragment.saveCards(cardsList.getList());
		}
	}
	final UserGiftFragment fragment;

	GiftRequestCallback(UserGiftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadFromDb(final TaskModel taskModel) {
		List<GiftCardModel> cards = fragment.loadCachedCards(taskModel.getPage());

		// An empty or missing cached page leaves the return model unset.
		if (cards != null && cards.size() != 0) {

			GiftCardModelContainer result = new GiftCardModelContainer();

			result.setList(cards);

			taskModel.setReturnModel(result);
		}
	}
}
