package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.UnAttentionResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Tells how unfollowing the game on the detail page ended and sets its button again.
 */
class UnattentionCallback implements UnAttentionResultCallback {
	final GameDetailFragment fragment;
	final TipToast toast;

	UnattentionCallback(GameDetailFragment fragment, TipToast toast) {
		this.fragment = fragment;
		this.toast = toast;
	}

	@Override
	public void onUnAttentionResult(boolean success, List<RaidersHomeGameModel> games) {
		// The toast comes from the caller and shows whatever the outcome; the returned games are
		// not used.
		toast.setText(success ? "取消关注成功" : "取消关注失败").show();
		// The button is refreshed only while o() holds.
		if (fragment.o()) {
			fragment.refreshCollectButton();
		}
	}
}
