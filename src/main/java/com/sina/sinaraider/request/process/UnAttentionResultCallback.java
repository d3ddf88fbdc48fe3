package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Told on the main thread whether an unfollow succeeded, with the games it unfollowed.
 */
public interface UnAttentionResultCallback {
    /**
     * games is passed whether or not success is true.
     */
    void onUnAttentionResult(boolean success, List<RaidersHomeGameModel> games);
}
