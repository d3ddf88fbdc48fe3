/*
 * Packs an unfollow's outcome into a Runnable so it can run later. When run executes, it hands the
 * success flag and games, captured at construction, straight to the callback without changing
 * them.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Hands an unfollow's result to its caller on the main thread.
 */
class UnAttentionResultNotifier implements Runnable {
    final GameAttentionManager manager;
    final boolean success;
    final UnAttentionResultCallback callback;
    final List<RaidersHomeGameModel> games;

    UnAttentionResultNotifier(GameAttentionManager manager, boolean success, UnAttentionResultCallback callback,
                              List<RaidersHomeGameModel> games) {
        this.manager = manager;
        this.success = success;
        this.callback = callback;
        this.games = games;
    }

    @Override
    public void run() {
        // The callback is never checked. If it is null, the NullPointerException comes when the
        // runnable runs, not when it is built.
        callback.onUnAttentionResult(success, games);
    }
}
