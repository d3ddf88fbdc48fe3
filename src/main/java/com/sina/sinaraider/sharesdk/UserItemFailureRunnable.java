/*
 * Holds the details of one failed login so that they can be handed on later as a runnable task.
 * Running it passes them unchanged to the listener's onLoginFailure.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

class UserItemFailureRunnable implements Runnable {
    final UserManager manager;
    final LoginListener listener;
    final String userId;
    final PlatformType platform;
    final String result;
    final String msg;

    UserItemFailureRunnable(UserManager manager, LoginListener listener, String userId, PlatformType platform, String result,
                            String msg) {
        this.manager = manager;
        this.listener = listener;
        this.userId = userId;
        this.platform = platform;
        this.result = result;
        this.msg = msg;
    }

    @Override
    public void run() {
        // A null listener means no one is waiting on this login, so the run does nothing.
        if (listener != null) {
            listener.onLoginFailure(userId, platform, result, msg);
        }
    }
}
