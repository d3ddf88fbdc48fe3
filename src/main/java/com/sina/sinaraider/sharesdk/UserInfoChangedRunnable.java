/*
 * A Runnable that gives every registered UserInfoListener the guid and the manager's nickname,
 * head URL and cover image. All are read when it runs, so listeners see the latest values rather
 * than those at creation.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens the user's new name, head and cover.
 */
class UserInfoChangedRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    UserInfoChangedRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        for (UserInfoListener l : RunningEnvironment.getInstance().getUIListeners(UserInfoListener.class)) {
            l.onUserInfoReceived(guid, manager.getCurrentNickName(), manager.getCurrentHeadUrl(), manager.getCurrentBgImg());
        }
    }
}
