package com.android.overlay;

/**
 * A manager told by RunningEnvironment when it is initialized, on the main thread once every onLoad is done.
 */
public interface OnInitializedListener {
    /**
     * If any onLoad throws, this is never called for any manager.
     */
    void onInitialized();
}
