/*
 * db4o predicate that matches stored cards whose account and absId equal a GiftCardSaveTask's
 * account and giftId, both compared ignoring case.
 */
package com.sina.sinaraider.usergift;

import com.db4o.query.Predicate;

class WriteCardPredicate extends Predicate<GiftCardModel> {
    final GiftCardSaveTask task;

    WriteCardPredicate(GiftCardSaveTask task) {
        this.task = task;
    }

    @Override
    public boolean match(GiftCardModel candidate) {
        boolean result = false;
        // Cards without an account never match; e.g. task account "Ab" matches a stored "ab".
        if (candidate != null && candidate.getAccount() != null) {
            String account_ = candidate.getAccount();
            String absId_ = candidate.getAbsId();

            result = account_.equalsIgnoreCase(this.task.account);
            // A stored card without an absId does not match.
            result = result && absId_ != null && absId_.equalsIgnoreCase(this.task.giftId);
        }

        return result;
    }
}
