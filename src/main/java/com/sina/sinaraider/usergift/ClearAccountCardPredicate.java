/*
 * db4o predicate over stored gift cards that matches the task's account, ignoring case, plus any
 * null card or any card that lacks an absId or an account.
 */
package com.sina.sinaraider.usergift;

import com.db4o.query.Predicate;

class ClearAccountCardPredicate extends Predicate<GiftCardModel> {
    final GiftCardClearAccountTask task;

    ClearAccountCardPredicate(GiftCardClearAccountTask task) {
        this.task = task;
    }

    @Override
    public boolean match(GiftCardModel candidate) {
        return candidate == null || candidate.getAbsId() == null || candidate.getAccount() == null 
                || candidate.getAccount().equalsIgnoreCase(task.account);
    }
}
