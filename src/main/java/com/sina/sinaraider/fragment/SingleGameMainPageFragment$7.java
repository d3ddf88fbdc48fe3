package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Selects stored games with the same id as the fragment's current game, read at match time.
 */
class SingleGameMainPageFragment$7 extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final SingleGameMainPageFragment fragment;

    SingleGameMainPageFragment$7(SingleGameMainPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel model) {
        return this.fragment.currentGame.getGameId().equals(model.getGameId());
    }
}
