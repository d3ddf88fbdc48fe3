package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Selects stored games whose id equals the fragment's gameId, read when each candidate is matched
 * rather than when the predicate is built.
 */
class SingleGameMainPageFragment$4 extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final SingleGameMainPageFragment fragment;

    SingleGameMainPageFragment$4(SingleGameMainPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel model) {
        // A null model or an empty gameId matches nothing; the comparison is case-sensitive.
        return model == null || TextUtils.isEmpty(this.fragment.gameId) ? false : this.fragment.gameId.equals(model.getGameId());
    }
}
