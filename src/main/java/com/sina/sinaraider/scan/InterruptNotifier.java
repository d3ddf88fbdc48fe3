/*
 * A Runnable that calls onScanInterrupted on every ScanListener registered with RunningEnvironment
 * at the moment it runs; it carries no data of its own.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens that the scan was stopped.
 */
class InterruptNotifier implements Runnable {
    final ScanManager manager;

    InterruptNotifier(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ScanListener listener : RunningEnvironment.getInstance().getUIListeners(ScanListener.class)) {
            listener.onScanInterrupted();
        }
    }
}
