package com.android.overlay;

/**
 * A manager told by RunningEnvironment when it ticks its timer, on the main thread once a second.
 */
public interface OnTimerListener {
    /**
     * Each tick is scheduled after all listeners return, so the intervals drift later.
     */
    void onTimer();
}
