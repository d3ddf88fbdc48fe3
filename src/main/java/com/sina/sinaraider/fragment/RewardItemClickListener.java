package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * A tap on a donator is a tap on the donators' row, which lists them all.
 */
class RewardItemClickListener implements View.OnClickListener {
    final AnswerDetailFragment.RewardAdapter adapter;

    RewardItemClickListener(AnswerDetailFragment.RewardAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Passes the tap to the parent view, so its own click handler opens the full donator list.
     */
    @Override
    public void onClick(View v) {
        ((View) v.getParent()).performClick();
    }
}
