/*
 * Carries the running version id, the newer version id and the update model. When run, it gives
 * them to onVersionUpdate of each VersionUpdateListener registered with RunningEnvironment.
 */
package com.sina.sinaraider.versionupdate;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * Tells the UI listeners of a newer version, on the main thread.
 */
class VersionUpdateRunnable implements Runnable {
    final VersionUpdateManager manager;
    final int oldVersionId;
    final int newVersionId;
    final VersionUpdateModel model;

    VersionUpdateRunnable(VersionUpdateManager manager, int oldVersionId, int newVersionId, VersionUpdateModel model) {
        this.manager = manager;
        this.oldVersionId = oldVersionId;
        this.newVersionId = newVersionId;
        this.model = model;
    }

    @Override
    public void run() {
        // The listeners are looked up when the task runs, so the set reached is whichever is
        // registered at that moment.
        for (VersionUpdateListener listener : RunningEnvironment.getInstance().getUIListeners(VersionUpdateListener.class)) {
            listener.onVersionUpdate(oldVersionId, newVersionId, model);
        }
    }
}
