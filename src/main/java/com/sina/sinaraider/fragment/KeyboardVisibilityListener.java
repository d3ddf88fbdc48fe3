package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.CustomRelativeLayout;

/**
 * When the keyboard opens, the list jumps to the last reply.
 */
class KeyboardVisibilityListener implements CustomRelativeLayout.OnKeyboardChangeListener {
    final FeedbackFragment fragment;

    KeyboardVisibilityListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardChange(boolean shown) {
        if (shown) {
            // Sent through the handler, so the jump runs later rather than inside the change
            // callback.
            fragment.handler.sendEmptyMessage(FeedbackHandler.STATUS_JUMP_TO_BOTTOM);
        }
    }
}
