package com.sina.sinagame.usercredit;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Told how a sign-in with a platform ended.
 */
public interface AuthorizeListener {
    void onAuthorized(AccountItem account);

    /**
     * Also called when the sign-in came back without data.
     */
    void onAuthorizeCanceled(PlatformType platform);
}
