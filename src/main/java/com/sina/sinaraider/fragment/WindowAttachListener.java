/*
 * Copies each pending flag from the window attacher's state-change callback into the owning
 * GiftDetailFragment's taoPending field.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.windowattacher.OnStateChangedListener;

class WindowAttachListener implements OnStateChangedListener {
    final GiftDetailFragment owner;

    WindowAttachListener(GiftDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStateChanged(boolean pending) {
        owner.taoPending = pending;
    }
}
