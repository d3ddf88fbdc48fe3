/*
 * Share callback tied to a GiftDetailFragment whose onShared does nothing, so a finished share
 * causes no follow-up.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;

class PlatformShareListener extends ShareCallback {
	
	final GiftDetailFragment fragment;
	
	PlatformShareListener(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onShared(PlatformType platform) {
	}
	
}
