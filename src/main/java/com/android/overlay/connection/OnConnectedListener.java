package com.android.overlay.connection;

/**
 * A manager told on the main thread when the device gets a network.
 */
public interface OnConnectedListener {
    /**
     * Never called with none; every switch between wifi and mobile calls it again.
     */
    void onConnected(ConnectionType connectionType);
}
