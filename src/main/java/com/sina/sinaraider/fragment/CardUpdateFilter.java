/*
 * db4o predicate that matches gift cards owned by currentAccount that have the given absId.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class CardUpdateFilter extends Predicate<GiftCardModel> {
    final UserGiftFragment fragment;
    final String currentAccount;
    final String absId;

    CardUpdateFilter(UserGiftFragment fragment, String currentAccount, String absId) {
        super();
        this.fragment = fragment;
        this.currentAccount = currentAccount;
        this.absId = absId;
    }

    @Override
    public boolean match(GiftCardModel model) {
        boolean flag = false;
        if(model == null || model.getAccount() == null) {
            return false;
        }
        String account = model.getAccount();
        String absId = model.getAbsId();
        // Both fields are compared ignoring case; for example, account "A" with absId "7" matches
        // currentAccount "a" and absId "7", and a null absId never matches.
        if(account.equalsIgnoreCase(this.currentAccount) && absId != null && absId.equalsIgnoreCase(this.absId)) {
            flag = true;
        }
        return flag;
    }
}
