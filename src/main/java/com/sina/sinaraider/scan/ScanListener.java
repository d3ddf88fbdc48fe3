package com.sina.sinaraider.scan;

import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Hears the installed-game scan: its start (with the view it shows, ScanManager.SCAN_START_*),
 * its progress in percent, each installed game not yet followed (with how many so far), a stop
 * and its end.
 */
public interface ScanListener extends BaseUIListener {
    void onScanStart(int viewType);

    /**
     * The percent is a double, so it may carry fractions.
     */
    void onScanProgress(double progress);

    /**
     * The game is typed Object, so check its type before casting.
     */
    void onScanNumChanged(int num, Object game);

    void onScanInterrupted();

    void onScanFinished(List<RaidersHomeGameModel> list);
}
