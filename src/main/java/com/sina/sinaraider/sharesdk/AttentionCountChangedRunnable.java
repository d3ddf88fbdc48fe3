/*
 * A Runnable that gives every registered UserAttentionListener the guid and the manager's
 * attention count. The count is read when the Runnable runs, not when it is created, so it
 * reflects any change made in between.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens how many users the user now follows.
 */
class AttentionCountChangedRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    AttentionCountChangedRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        for (UserAttentionListener l : RunningEnvironment.getInstance().getUIListeners(UserAttentionListener.class)) {
            l.OnUserAttentionInfoReceived(guid, manager.getCurrentAttentionCount());
        }
    }
}
