package com.sina.sinaraider.sharesdk;

import com.android.overlay.utils.LogUtils;

/**
 * Tells the screens that the user is banned, with the text to show.
 */
class UserBannedRunnable implements Runnable {
    final UserManager manager;
    final String guid;
    final String message;

    UserBannedRunnable(UserManager manager, String guid, String message) {
        this.manager = manager;
        this.guid = guid;
        this.message = message;
    }

    @Override
    public void run() {
        LogUtils.d("UI", "user banned: " + guid + " " + message);
    }
}
