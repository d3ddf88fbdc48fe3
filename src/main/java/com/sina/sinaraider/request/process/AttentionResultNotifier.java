/*
 * Holds a follow outcome and its games until the task runs, then passes both, unchanged, to the
 * single callback the caller gave.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Hands a follow's result to its caller on the main thread.
 */
class AttentionResultNotifier implements Runnable {
    final GameAttentionManager manager;
    final boolean success;
    final AttentionResultCallback callback;
    final List<RaidersHomeGameModel> games;

    AttentionResultNotifier(GameAttentionManager manager, boolean success, AttentionResultCallback callback,
                            List<RaidersHomeGameModel> games) {
        this.manager = manager;
        this.success = success;
        this.callback = callback;
        this.games = games;
    }

    @Override
    public void run() {
        // The games list is passed as it was given, null included, whatever the value of success.
        callback.onAttentionResult(success, games);
    }
}
