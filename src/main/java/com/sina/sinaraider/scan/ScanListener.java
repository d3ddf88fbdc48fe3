package com.sina.sinaraider.scan;

import com.android.overlay.BaseUIListener;

/**
 * Hears the installed-game scan.
 */
public interface ScanListener extends BaseUIListener {
}
