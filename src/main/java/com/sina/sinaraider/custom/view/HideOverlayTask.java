package com.sina.sinaraider.custom.view;

import android.view.View;

/**
 * Hides the selected letter's overlay of the bar's list, a while after the letter was chosen.
 */
class HideOverlayTask implements Runnable {
    final LetterFilterListView.LetterBarView bar;

    HideOverlayTask(LetterFilterListView.LetterBarView bar) {
        this.bar = bar;
    }

    /**
     * The bar's parent must be a LetterFilterListView, or the cast throws.
     */
    @Override
    public void run() {
        ((LetterFilterListView) bar.getParent()).selectedLetterView.setVisibility(View.GONE);
    }
}
