/*
 * Forwards a click on a card row to the adapter's listener, taking the card from the view tag that
 * getView set; a missing listener or tag does nothing.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usergift.GiftCardModel;

class CardSelectClickListener implements View.OnClickListener {
	final UserGiftFragment.CardAdapter adapter;
	CardSelectClickListener(UserGiftFragment.CardAdapter adapter) {
		this.adapter = adapter;
        }
	@Override
	public void onClick(View v) {
		GiftCardModel card = (GiftCardModel) v.getTag();

		if (adapter.listener != null && card != null) {
			adapter.listener.onCardClick(card);
		}
	}
}
