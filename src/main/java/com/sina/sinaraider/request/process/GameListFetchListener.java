package com.sina.sinaraider.request.process;

/**
 * Told that a game list fetched outside the game manager was taken in.
 */
public interface GameListFetchListener {
    /**
     * Carries no data about the list that was fetched.
     */
    void onGameListFetchFromOutside();
}
