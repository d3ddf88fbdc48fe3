package com.sina.sinaraider.sharesdk;

import com.android.overlay.utils.LogUtils;

/**
 * Tells the screens that the user's token is no longer accepted.
 */
class TokenExpiredRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    TokenExpiredRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        LogUtils.d("UI", "token expired: " + guid);
    }
}
