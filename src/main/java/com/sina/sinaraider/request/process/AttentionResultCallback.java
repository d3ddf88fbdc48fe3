package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Told on the main thread whether a follow succeeded, with the games it followed.
 */
public interface AttentionResultCallback {
    /**
     * The games list is handed on as it was received, even when success is false.
     */
    void onAttentionResult(boolean success, List<RaidersHomeGameModel> games);
}
