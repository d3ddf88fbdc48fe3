package com.sina.sinagame.share;

import android.app.Activity;

import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinagame.sharesdk.ShareCallback;

/**
 * Gives each page its share panel; the listener (may be null) hears each share that succeeded.
 */
public class ShareManager {
	private static final ShareManager instance = new ShareManager();

	public static ShareManager getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new panel. All three pages get the same GiftShareHelper, with the
	 * platforms only.
	 */
	public GiftShareHelper getGiftPageOneKeyShare(Activity activity, ShareCallback listener) {
		return new GiftShareHelper(activity, listener);
	}

	public GiftShareHelper getGamePageOneKeyShare(Activity activity, ShareCallback listener) {
		return new GiftShareHelper(activity, listener);
	}

	public GiftShareHelper getAnswerPageOneKeyShare(Activity activity, ShareCallback listener) {
		return new GiftShareHelper(activity, listener);
	}
}
