/*
 * Delivers one list of followed games to each AttentionListListener that RunningEnvironment
 * returns at run time. It calls them in that order, on the thread that runs the task.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Tells the screens the user's followed games.
 */
class AttentionListNotifier implements Runnable {
    final GameAttentionManager manager;
    final List<RaidersHomeGameModel> attentionList;

    AttentionListNotifier(GameAttentionManager manager, List<RaidersHomeGameModel> attentionList) {
        this.manager = manager;
        this.attentionList = attentionList;
    }

    @Override
    public void run() {
        // Every listener gets the same list object, so a listener that changes it changes what
        // later listeners receive.
        for (AttentionListListener listener : RunningEnvironment.getInstance().getUIListeners(AttentionListListener.class)) {
            listener.onAttentionListChanged(attentionList);
        }
    }
}
