/*
 * Makes each worker thread for the game manager, named GameAttentionManager background and marked
 * as a daemon.
 */
package com.sina.sinaraider.request.process;

import java.util.concurrent.ThreadFactory;

/**
 * The game manager's worker thread.
 */
class GameAttentionThreadFactory implements ThreadFactory {
    final GameAttentionManager manager;

    GameAttentionThreadFactory(GameAttentionManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "GameAttentionManager background");
        // A daemon thread doesn't keep the process alive, so tasks still queued may never run when
        // the app's process ends.
        thread.setDaemon(true);
        return thread;
    }
}
