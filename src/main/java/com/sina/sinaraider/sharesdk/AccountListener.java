package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Told when a user has logged in.
 */
public interface AccountListener {
    /**
     * The item carries the new user's details and is passed on as given.
     */
    void onUserAdded(String guid, PlatformType platform, UserItem item);
}
