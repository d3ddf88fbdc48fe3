/*
 * A Runnable that hands the finished scan's list to every ScanListener that RunningEnvironment has
 * registered when it runs.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Tells the screens that the scan ended.
 */
class FinishNotifier implements Runnable {
    final ScanManager manager;
    final List<RaidersHomeGameModel> list;

    FinishNotifier(ScanManager manager, List<RaidersHomeGameModel> list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        // Listeners are looked up on each run, so one registered after construction still hears
        // the result.
        for (ScanListener listener : RunningEnvironment.getInstance().getUIListeners(ScanListener.class)) {
            listener.onScanFinished(list);
        }
    }
}
