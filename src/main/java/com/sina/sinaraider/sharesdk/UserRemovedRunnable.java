/*
 * Announces a removed user item by calling onUserRemoved on each UserChangeListener registered
 * with RunningEnvironment as a UI listener.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens that the user has logged out.
 */
class UserRemovedRunnable implements Runnable {
    final UserManager manager;
    final UserItem item;

    UserRemovedRunnable(UserManager manager, UserItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        // The listener list is fetched when the task runs, not when it is built.
        for (UserChangeListener l : RunningEnvironment.getInstance().getUIListeners(UserChangeListener.class)) {
            l.onUserRemoved(item);
        }
    }
}
