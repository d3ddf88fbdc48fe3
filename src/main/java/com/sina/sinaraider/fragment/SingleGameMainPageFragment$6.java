package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Selects stored games whose id equals the id captured at construction, for example to find one
 * cached entry.
 */
class SingleGameMainPageFragment$6 extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final SingleGameMainPageFragment fragment;
    final String id;

    SingleGameMainPageFragment$6(SingleGameMainPageFragment fragment, String id) {
        super();
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(SingleGameModel model) {
        // Models that are null or have an empty game id never match; the comparison is
        // case-sensitive.
        return model == null || TextUtils.isEmpty(model.getGameId()) ? false : model.getGameId().equals(this.id);
    }
}
