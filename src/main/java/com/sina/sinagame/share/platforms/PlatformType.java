package com.sina.sinagame.share.platforms;

/**
 * The platforms a user signs in with or shares to. The ones a user signs in with through a
 * social account come before MobileCom; MI (signed in with its own id and token) comes after it.
 */
public enum PlatformType {
    /**
     * Renaming a constant breaks share callbacks, which map names back through valueOf.
     */
    SinaWeibo, Wechat, WechatMoment, QQ, QZone, MobileCom, MI
}
