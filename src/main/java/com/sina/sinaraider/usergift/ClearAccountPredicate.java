/*
 * db4o predicate over stored attention rows that matches the task's account, ignoring case, plus
 * any null row or any row that lacks a game id or an account.
 */
package com.sina.sinaraider.usergift;

import com.db4o.query.Predicate;

class ClearAccountPredicate extends Predicate<GiftAttentionedModel> {
    final GiftAttentionedClearAccountTask task;

    ClearAccountPredicate(GiftAttentionedClearAccountTask task) {
        this.task = task;
    }

    @Override
    public boolean match(GiftAttentionedModel candidate) {
        return candidate == null || candidate.getGameId() == null || candidate.getAccount() == null || candidate.getAccount().equalsIgnoreCase(this.task.account);
    }
}
