package com.android.overlay;

/**
 * Marks an interface whose implementations are registered as managers (RunningEnvironment.getManagers).
 */
public interface BaseManagerInterface {
}
