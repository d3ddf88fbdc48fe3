package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GameDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * 游戏详情: hosts the detail of the game named by the extra "gameId" (on a new intent
 * "classfy_gameid"), or by a game recommendation push. Back closes the share panel first; a page
 * opened from a push or an app link goes back to the main page.
 */
public class GameDetailActivity extends BaseActivity {
	private GameDetailFragment gameDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		gameDetailFragment = new GameDetailFragment();
		f().a().a(R.id.content_frame, gameDetailFragment).a();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		gameDetailFragment.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (!gameDetailFragment.handleBack(keyCode, event)) {
			if (gameDetailFragment.getRecommendation() != null || gameDetailFragment.isFromAppLink()) {
				gameDetailFragment.backToMain();
			} else if (isTaskRoot()) {
				gameDetailFragment.returnToMain();
			} else {
				gameDetailFragment.closeWithAnimation();
			}
		}
		return true;
	}
}
