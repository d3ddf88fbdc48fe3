package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.support.R;

/**
 * 我的礼包: the host of the user's received cards (extra page); the cards' screen is not in the
 * build yet.
 */
public class MyGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
	}
}
