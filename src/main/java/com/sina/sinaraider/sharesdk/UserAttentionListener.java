/*
 * Receives a user's guid and the new count of users followed.
 */
package com.sina.sinaraider.sharesdk;

public interface UserAttentionListener {
    void OnUserAttentionInfoReceived(String guid, int attentionCount);
}
