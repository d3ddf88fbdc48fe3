/*
 * Callback that receives a fans count, keyed by the user's guid.
 */
package com.sina.sinaraider.sharesdk;

public interface UserStateListener {
    void OnUserFansInfoReceived(String guid, int fansCount);
}
