package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens an installed game not yet followed, and how many were found so far.
 */
class ScanNumNotifier implements Runnable {
    final ScanManager manager;
    final int num;
    final Object game;

    ScanNumNotifier(ScanManager manager, int num, Object game) {
        this.manager = manager;
        this.num = num;
        this.game = game;
    }

    @Override
    public void run() {
        // The count and game were fixed when this was built, so listeners get this find, not a
        // later count.
        for (ScanListener listener : RunningEnvironment.getInstance().getUIListeners(ScanListener.class)) {
            listener.onScanNumChanged(num, game);
        }
    }
}
