package com.sina.sinaraider.sharesdk;

/**
 * Told, on the main thread, whether the user has set a gesture.
 */
public interface GestureStateListener {
    void onGestureStateReceived(boolean gestured);

    /**
     * Called instead of onGestureStateReceived when the state could not be had.
     */
    void onGestureStateFailure();
}
