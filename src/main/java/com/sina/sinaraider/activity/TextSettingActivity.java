/*
 * Text-settings screen with no window title: it hosts a TextSettingFragment in the content frame
 * and offers each key press to it.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.sina.sinaraider.fragment.TextSettingFragment;
import com.sina.sinaraider.support.R;

public class TextSettingActivity extends BaseActivity {

	private TextSettingFragment textSettingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because Android accepts window features only before
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addTextSettingFragment();	
	}
	
	private void addTextSettingFragment() {
		textSettingFragment = new TextSettingFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, textSettingFragment);
		fragmentTransaction.b();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment is notified of each key, but the return value always comes from the base
		// handling.
		textSettingFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
