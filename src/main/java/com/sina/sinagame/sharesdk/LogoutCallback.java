package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Told when the user has logged out of a platform.
 */
public interface LogoutCallback {
    void onLogout(PlatformType platform);
}
