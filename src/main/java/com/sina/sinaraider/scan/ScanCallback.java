package com.sina.sinaraider.scan;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * A screen's listener of the installed-game scan; it hears only what it overrides.
 */
public class ScanCallback implements ScanListener {
    @Override
    public void onScanStart(int viewType) {
    }

    @Override
    public void onScanProgress(double progress) {
    }

    @Override
    public void onScanNumChanged(int num, Object game) {
    }

    @Override
    public void onScanInterrupted() {
    }

    @Override
    public void onScanFinished(List<RaidersHomeGameModel> list) {
    }
}
