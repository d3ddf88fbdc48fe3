/*
 * Caps the nickname's width once, on the first global layout of the author's row, so the level
 * badge and the medal still fit beside it.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

import com.sina.sinaraider.newshtml.DisplayUtils;

/**
 * Once the author's row is laid out, the nickname gets the room its level and medal leave.
 */
class UserInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnswerDetailFragment fragment;

    UserInfoLayoutListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the width is worked out on one layout pass only;
        // setMaxWidth asks for a new layout, which would otherwise call back again.
        fragment.userInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: a 600 px row with the nickname starting at 80 leaves 520; a 100 px level badge
        // leaves 420; the medal takes 24 dp more.
        int width = fragment.userInfoLayout.getWidth() - fragment.nicknameText.getLeft();
        if (fragment.hasUserLevel) {
            width -= fragment.levelText.getWidth();
        }
        if (fragment.hasMedal) {
            width -= DisplayUtils.dpToPx(fragment.getActivity(), 24);
        }
        // A width of zero or less leaves the nickname's max width unchanged.
        if (width > 0) {
            fragment.nicknameText.setMaxWidth(width);
        }
    }
}
