/*
 * db4o predicate that matches gift cards whose account equals the fragment's requestModel uid,
 * ignoring case. The uid is read on each match call.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class GiftCardFilter extends Predicate<GiftCardModel> {
    final UserGiftFragment fragment;

    GiftCardFilter(UserGiftFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean match(GiftCardModel model) {
        return model != null && model.getAccount() != null && model.getAccount().equalsIgnoreCase(this.fragment.requestModel.getUid());
    }
}
