package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.AttentionResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Tells how following the game on the detail page ended and sets its button again.
 */
class AttentionCallback implements AttentionResultCallback {
	final GameDetailFragment fragment;
	final TipToast toast;

	AttentionCallback(GameDetailFragment fragment, TipToast toast) {
		this.fragment = fragment;
		this.toast = toast;
	}

	@Override
	public void onAttentionResult(boolean success, List<RaidersHomeGameModel> games) {
		// The toast shows for both outcomes.
		toast.setText(success ? "关注成功" : "关注失败").show();
		// The button is refreshed only when o() holds. The toast shows either way.
		if (fragment.o()) {
			fragment.refreshCollectButton();
		}
	}
}
