package com.sina.sinaraider.usergift;

import com.db4o.query.Predicate;

/**
 * Matches a stored card with the same account and absId, both ignoring case.
 */
class WriteCardPredicate extends Predicate<GiftCardModel> {
    final GiftCardSaveTask task;

    WriteCardPredicate(GiftCardSaveTask task) {
        this.task = task;
    }

    @Override
    public boolean match(GiftCardModel candidate) {
        boolean result = false;
        if (candidate != null && candidate.getAccount() != null) {
            String account_ = candidate.getAccount();
            String absId_ = candidate.getAbsId();

            result = account_.equalsIgnoreCase(this.task.account);
            // A stored card with a null absId would fail here when the account matches.
            result = result && absId_.equalsIgnoreCase(this.task.giftId);
        }

        return result;
    }
}
