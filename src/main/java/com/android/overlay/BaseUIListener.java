package com.android.overlay;

/**
 * Marks an interface whose implementations are registered as UI listeners (RunningEnvironment.getUIListeners).
 */
public interface BaseUIListener {
}
