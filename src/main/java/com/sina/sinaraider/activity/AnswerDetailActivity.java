package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sina.sinaraider.fragment.AnswerDetailFragment;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.support.R;

/**
 * 回答详情: hosts the answer page of the extra "answer_id" (or of an answer push) under a title bar
 * that shows its question; the bar's more button opens the share menu. Back closes the page's
 * popups first; a page opened from a push or an app link goes back to the main page.
 */
public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {
	private AnswerDetailFragment answerDetailFragment;
	private View titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_content_frame);
		titleLayout = findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.answer_detail_title);
		TitleBarHelper.setOnClickListener(titleLayout, this);
		TitleBarHelper.setRightView(this, titleLayout, R.layout.answer_detail_title_right);
		findViewById(R.id.title_more).setOnClickListener(this);
		answerDetailFragment = new AnswerDetailFragment();
		f().a().a(R.id.content_frame, answerDetailFragment).a();
	}

	public void setTitleText(String title) {
		TitleBarHelper.setTitle(titleLayout, title);
	}

	@Override
	public void onClick(View v) {
		// Every other view this listens to belongs to the title bar and counts as back.
		if (v.getId() == R.id.title_more) {
			answerDetailFragment.share();
		} else {
			back();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set before the fragment runs, so later getIntent calls return the new intent rather than
		// the first.
		setIntent(intent);
		answerDetailFragment.onNewIntent(intent);
	}

	/**
	 * The comment screen was started by the fragment through this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		answerDetailFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The fragment may use back to close its popups; the page goes back only when it doesn't.
		if (!answerDetailFragment.handleKeyDown(keyCode, event)) {
			back();
		}
		// Back is always consumed here, whichever way it was handled.
		return true;
	}

	private void back() {
		// A page from a push goes to the main page even if it is also an app link.
		if (answerDetailFragment.getRecommendation() != null) {
			answerDetailFragment.goToMain();
		} else if (answerDetailFragment.isAppLink()) {
			answerDetailFragment.backToMain();
		} else {
			// Opened neither from a push nor from an app link: only the page closes.
			answerDetailFragment.finishActivity();
		}
	}
}
