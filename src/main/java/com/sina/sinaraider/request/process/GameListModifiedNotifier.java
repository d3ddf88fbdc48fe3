/*
 * Calls onGameListModified on each GameListListener that RunningEnvironment lists at the moment
 * the task runs. A listener registered after that call isn't reached by this run.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens that the game list changed.
 */
class GameListModifiedNotifier implements Runnable {
    final GameAttentionManager manager;

    GameListModifiedNotifier(GameAttentionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (GameListListener listener : RunningEnvironment.getInstance().getUIListeners(GameListListener.class)) {
            listener.onGameListModified();
        }
    }
}
