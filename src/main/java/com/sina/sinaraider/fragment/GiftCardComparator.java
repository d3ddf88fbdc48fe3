/*
 * Orders cached gift cards for the database page query: compare casts both objects to
 * GiftCardModel and defers to compareCards, which reports every pair as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usergift.GiftCardModel;

import java.util.Comparator;

class GiftCardComparator implements Comparator {
	final UserGiftFragment fragment;

	GiftCardComparator(UserGiftFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public int compare(Object o1, Object o2) {
        GiftCardModel ho1 = (GiftCardModel)o1;
        GiftCardModel ho2 = (GiftCardModel)o2;

        return compareCards(ho1, ho2);
    }

    // keeps the stored order
    public int compareCards(GiftCardModel ho1, GiftCardModel ho2) {
        return 0;
    }
}
