/*
 * Receives a user's guid with the new name, head and cover.
 */
package com.sina.sinaraider.sharesdk;

public interface UserInfoListener {
    void onUserInfoReceived(String guid, String name, String header, String bg);
}
