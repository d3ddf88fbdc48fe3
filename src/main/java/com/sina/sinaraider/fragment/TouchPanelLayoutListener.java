package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

/**
 * The editor fills the panel below the bar, so a touch anywhere on it writes in the editor.
 */
class TouchPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnswerFragment fragment;

    TouchPanelLayoutListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int height = fragment.touchPanel.getHeight();
        // Set only when it differs, since a new minimum height lays the view out again and calls
        // this listener once more.
        if (fragment.editor.getMinimumHeight() != height) {
            fragment.editor.setMinimumHeight(height);
        }
    }
}
