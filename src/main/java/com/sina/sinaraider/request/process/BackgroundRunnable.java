package com.sina.sinaraider.request.process;

import com.android.overlay.utils.LogUtils;

/**
 * Runs a task on the game manager's worker; a failing task doesn't stop the later ones.
 */
class BackgroundRunnable implements Runnable {
    final GameAttentionManager manager;
    final Runnable task;

    BackgroundRunnable(GameAttentionManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Only RuntimeException is caught, so an Error still ends the worker thread.
            task.run();
        } catch (RuntimeException e) {
            LogUtils.d("GAM", "background task failed: " + e);
        }
    }
}
