package com.sina.sinaraider.sharesdk;

/**
 * Told the user's push switches as the server keeps them.
 */
public interface UserAccountListener {
    void OnUserPushStateReceived(String action, String switches);
}
