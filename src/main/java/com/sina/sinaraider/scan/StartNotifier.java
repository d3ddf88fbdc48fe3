package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the screens that a scan starts and which view it shows.
 */
class StartNotifier implements Runnable {
    final ScanManager manager;
    final int viewType;

    StartNotifier(ScanManager manager, int viewType) {
        this.manager = manager;
        this.viewType = viewType;
    }

    @Override
    public void run() {
        // viewType is passed on as given, with no check that it is a SCAN_START_* value.
        for (ScanListener listener : RunningEnvironment.getInstance().getUIListeners(ScanListener.class)) {
            listener.onScanStart(viewType);
        }
    }
}
