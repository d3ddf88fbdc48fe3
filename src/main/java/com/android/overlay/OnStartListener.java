package com.android.overlay;

/**
 * A manager told by RunningEnvironment when it starts, on the main thread, first of all.
 */
public interface OnStartListener {
    /**
     * Runs before any onLoad is queued; slow work here holds up the main thread.
     */
    void onStart();
}
