package com.sina.sinaraider.fragment;

import com.sina.sinagame.windowattacher.OnPendingChangedListener;

/**
 * Mirrors the window attacher's pending state into the owner's taoPending flag.
 */
class WindowAttachListener implements OnPendingChangedListener {
    final GiftDetailFragment owner;

    WindowAttachListener(GiftDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPendingChanged(boolean pending) {
        owner.taoPending = pending;
    }
}
