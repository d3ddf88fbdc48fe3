package com.android.overlay;

/**
 * A manager told by RunningEnvironment when it loads its data, on a background thread after onStart.
 */
public interface OnLoadListener {
    /**
     * Loads share one background thread, so they run one at a time, in registration order.
     */
    void onLoad();
}
