package com.sina.sinaraider.versionupdate;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the UI listeners that the running version is the newest, on the main thread.
 */
class NoUpdateRunnable implements Runnable {
    final VersionUpdateManager manager;
    final int versionId;

    NoUpdateRunnable(VersionUpdateManager manager, int versionId) {
        this.manager = manager;
        this.versionId = versionId;
    }

    @Override
    public void run() {
        // With no UI listener registered, the answer is dropped. Every listener gets the version
        // id given at construction.
        for (VersionUpdateListener listener : RunningEnvironment.getInstance().getUIListeners(VersionUpdateListener.class)) {
            listener.onNoUpdateFound(versionId);
        }
    }
}
