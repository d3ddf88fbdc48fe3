package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.usergift.GiftCardModel;
import com.sina.sinaraider.usergift.GiftCardModelContainer;

import java.util.List;

class GiftRequestCallback extends RequestCallback {
@Override
	public void onRequestSuccess(TaskModel taskModel) {

		// A first-page result from the network replaces the whole cache before the new cards are
		// saved.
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
	public void fillFromCache(final TaskModel taskModel) {
		List<GiftCardModel> cards = fragment.loadCachedCards();

		// An empty cache leaves the return model unset, so resultCallBack adds nothing.
		if (cards != null && cards.size() != 0) {

			GiftCardModelContainer result = new GiftCardModelContainer();

			result.setList(cards);

			taskModel.setReturnModel(result);
		}
	}
}
