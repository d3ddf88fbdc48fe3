/*
 * A Runnable that passes a login's guid, platform and UserItem, all captured at construction, to
 * onUserAdded of every AccountListener registered when it runs. Every listener gets the same item
 * object, so a change one listener makes through its setters is seen by the next.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Tells the screens that a user has logged in.
 */
class UserAddedRunnable implements Runnable {
    final UserManager manager;
    final String guid;
    final PlatformType platform;
    final UserItem item;

    UserAddedRunnable(UserManager manager, String guid, PlatformType platform, UserItem item) {
        this.manager = manager;
        this.guid = guid;
        this.platform = platform;
        this.item = item;
    }

    @Override
    public void run() {
        for (AccountListener l : RunningEnvironment.getInstance().getUIListeners(AccountListener.class)) {
            l.onUserAdded(guid, platform, item);
        }
    }
}
