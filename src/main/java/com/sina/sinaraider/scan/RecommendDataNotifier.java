/*
 * A Runnable that replays one recommendation result: the success flag and game list captured at
 * construction go unchanged to the callback's onRecommendData. callback must be non-null because
 * run calls it directly; a null list is passed on as is.
 */
package com.sina.sinaraider.scan;

import com.sina.sinaraider.request.process.RecommendCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Hands the recommended games to the callback on the main thread.
 */
class RecommendDataNotifier implements Runnable {
    final ScanManager manager;
    final boolean success;
    final List<RaidersHomeGameModel> games;
    final RecommendCallback callback;

    RecommendDataNotifier(ScanManager manager, boolean success, List<RaidersHomeGameModel> games, RecommendCallback callback) {
        this.manager = manager;
        this.success = success;
        this.games = games;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRecommendData(success, games);
    }
}
