package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Told on the main thread the games recommended after a scan, or that none could be had.
 */
public interface RecommendCallback {
    /**
     * success tells whether any games were had; games holds the recommended ones.
     */
    void onRecommendData(boolean success, List<RaidersHomeGameModel> games);
}
