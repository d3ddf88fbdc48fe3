/*
 * A Runnable that passes the guid and the manager's fans count, read when it runs, to
 * OnUserFansInfoReceived of every registered UserStateListener.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens how many fans the user now has.
 */
class FansCountChangedRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    FansCountChangedRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        for (UserStateListener l : RunningEnvironment.getInstance().getUIListeners(UserStateListener.class)) {
            l.OnUserFansInfoReceived(guid, manager.getCurrentFansCount());
        }
    }
}
