package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Hears each share that a platform took.
 */
public abstract class ShareCallback {
	/**
	 * Called only for completed shares, and never when the helper has no listener.
	 */
	public abstract void onShared(PlatformType platform);
}
