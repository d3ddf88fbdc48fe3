package com.sina.sinaraider.sharesdk;

import com.android.overlay.utils.LogUtils;

/**
 * Runs a task on the user manager's worker; a failing task doesn't stop the later ones.
 */
class BackgroundTaskRunnable implements Runnable {
    final UserManager manager;
    final Runnable task;

    BackgroundTaskRunnable(UserManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            LogUtils.d("ENV", "UserManager background task failed: " + e);
        }
    }
}
