package com.sina.sinaraider.install;

import com.android.overlay.BaseUIListener;

/**
 * Told that an app was installed or removed.
 */
public interface InstallStateListener extends BaseUIListener {
    /**
     * Carries no detail of which app was installed or removed.
     */
    void onInstallChanged();
}
