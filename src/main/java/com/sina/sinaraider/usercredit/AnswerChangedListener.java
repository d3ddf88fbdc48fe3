package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * Hears that an answer (of the question, of the game) was written, edited or deleted.
 */
public interface AnswerChangedListener extends BaseUIListener {
    /**
     * answerId names the answer that changed within the question and game.
     */
    void onAnswerChanged(String gameId, String questionId, String answerId);
}
