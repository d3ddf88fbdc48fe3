package com.sina.sinaraider.request.process;

/**
 * Told that the game list changed (games added, removed or updated).
 */
public interface GameListListener {
    /**
     * Carries no detail of which games changed; one call covers any change.
     */
    void onGameListModified();
}
