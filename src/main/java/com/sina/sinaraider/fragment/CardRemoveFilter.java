/*
 * db4o predicate that matches stored GiftCardModel records whose absId equals the given item's
 * absId, ignoring case. A null model or a null absId never matches.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class CardRemoveFilter extends Predicate<GiftCardModel> {
    final UserGiftFragment fragment;
    final GiftCardModel item;

    CardRemoveFilter(UserGiftFragment fragment, GiftCardModel item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean match(GiftCardModel model) {
        return model != null && model.getAbsId() != null && model.getAbsId().equalsIgnoreCase(this.item.getAbsId());
    }
}
