package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;

/**
 * Counts each share of the game detail page by its platform.
 */
class ShareResultListener extends ShareCallback {
	final GameDetailFragment fragment;

	ShareResultListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShared(PlatformType platform) {
		fragment.reportShare(platform);
	}
}
