package com.sina.sinaraider.requestmodel;

import java.util.List;

/**
 * A game as a follow request and the installed-game scan need it: its id and the patterns of its
 * package names.
 */
public interface GameIdHolder {
    String getGameId();

    /**
     * Package name patterns the scan matches installed apps against.
     */
    List<String> getPackageURL();
}
