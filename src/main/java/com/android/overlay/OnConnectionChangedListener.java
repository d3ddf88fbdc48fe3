package com.android.overlay;

import com.android.overlay.connection.ConnectionType;

/**
 * A UI listener told of network changes on the main thread.
 */
public interface OnConnectionChangedListener {
    /**
     * Gets only wifi or mobile; losing the network calls onConnectionClosed instead.
     */
    void onConnectionChanged(ConnectionType connectionType);

    void onConnectionClosed();
}
