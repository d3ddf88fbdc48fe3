package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.sinaraider.fragment.ActionHostFragment;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.support.R;

/**
 * 提问: asks a question about a game (ActionHostFragment); the picked images go to the fragment.
 */
public class AskActivity extends BaseActivity implements View.OnClickListener {
	private ActionHostFragment askFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_content_frame);
		View titleLayout = findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.ask_title);
		TitleBarHelper.setOnClickListener(titleLayout, this);
		askFragment = new ActionHostFragment();
		f().a().a(R.id.content_frame, askFragment).a();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		askFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
