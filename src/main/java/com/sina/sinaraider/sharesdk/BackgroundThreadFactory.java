/*
 * Makes the user manager's worker threads as daemons named "UserManager background", so pending
 * background work does not keep the process from exiting.
 */
package com.sina.sinaraider.sharesdk;

import java.util.concurrent.ThreadFactory;

/**
 * The user manager's worker thread.
 */
class BackgroundThreadFactory implements ThreadFactory {
    final UserManager manager;

    BackgroundThreadFactory(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "UserManager background");
        thread.setDaemon(true);
        return thread;
    }
}
