package com.sina.sinaraider.sharesdk;

/**
 * Told the user's push switches as the server keeps them.
 */
public interface UserPushStateListener {
    /**
     * All switches arrive as one string, not one value per switch.
     */
    void OnUserPushStateReceived(String action, String switches);
}
