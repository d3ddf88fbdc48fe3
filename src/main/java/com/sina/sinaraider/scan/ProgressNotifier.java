/*
 * A Runnable that passes one progress value, fixed at construction, to onScanProgress of each
 * ScanListener registered when it runs. Each new progress value needs a new instance.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens the scan's progress in percent.
 */
class ProgressNotifier implements Runnable {
    final ScanManager manager;
    final double progress;

    ProgressNotifier(ScanManager manager, double progress) {
        this.manager = manager;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (ScanListener listener : RunningEnvironment.getInstance().getUIListeners(ScanListener.class)) {
            listener.onScanProgress(progress);
        }
    }
}
