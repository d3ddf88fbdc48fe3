package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * Hears the user's vote on an answer and its new counts.
 */
public interface VoteChangedListener extends BaseUIListener {
    /**
     * hasAgree and hasCombat are the user's own votes; the counts are the answer's totals.
     */
    void onVoteChanged(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat,
            int agreeCount, int combatCount);
}
