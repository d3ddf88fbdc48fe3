package com.sina.sinaraider.versionupdate;

import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * Told of the answer of a version check: a newer version, or none.
 */
public interface VersionUpdateListener extends BaseUIListener {
    /**
     * Old is the running version and new is the one offered; the model is what a confirm
     * downloads.
     */
    void onVersionUpdate(int oldVersionId, int newVersionId, VersionUpdateModel versionUpdateModel);

    void onNoUpdateFound(int versionId);
}
