package com.android.overlay.connection;

/**
 * The kind of network the device is on.
 */
public enum ConnectionType {
    /**
     * Any connected network that is not wifi is reported as mobile.
     */
    none, wifi, mobile
}
