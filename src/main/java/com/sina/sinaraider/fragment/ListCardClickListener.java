/*
 * Routes a card click from the adapter to the fragment's onCardClicked, passing fixed message and
 * image-type strings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usergift.GiftCardModel;

class ListCardClickListener implements UserGiftFragment.OnCardClickListener {
	final UserGiftFragment fragment;
	ListCardClickListener(final UserGiftFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCardClick(GiftCardModel gc) {
		fragment.onCardClicked(gc, "列表图", "list");
	}
}
