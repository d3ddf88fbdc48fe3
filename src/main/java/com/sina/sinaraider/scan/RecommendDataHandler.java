package com.sina.sinaraider.scan;

import com.sina.sinaraider.request.process.RecommendCallback;
import com.sina.sinaraider.request.process.ScanResultStore;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * The scan that found no installed game ends with the recommended games (kept for the screens), or
 * with nothing to show when there are none.
 */
class RecommendDataHandler implements RecommendCallback {
    final ScanManager manager;

    RecommendDataHandler(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRecommendData(boolean success, List<RaidersHomeGameModel> games) {
        // A failed request, a null list and an empty list all count as nothing found, and end the
        // scan the same way.
        boolean found = success && games != null && games.size() > 0;
        if (found) {
            // Stored before the finish type is set, so the store already holds the games when
            // setFinishType runs.
            ScanResultStore.saveRecommendList(games);
        }
        manager.setFinishType(found ? ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST : ScanManager.SCAN_FINISH_TYPE_NULL);
    }
}
