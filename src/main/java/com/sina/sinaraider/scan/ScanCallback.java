package com.sina.sinaraider.scan;

/**
 * A screen's listener of the installed-game scan.
 */
public class ScanCallback implements ScanListener {
}
