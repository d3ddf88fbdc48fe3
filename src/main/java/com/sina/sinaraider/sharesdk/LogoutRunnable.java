package com.sina.sinaraider.sharesdk;

import com.android.overlay.utils.LogUtils;

/**
 * Tells the screens that the user logged out from a screen.
 */
class LogoutRunnable implements Runnable {
    final UserManager manager;

    LogoutRunnable(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.d("UI", "logged out");
    }
}
