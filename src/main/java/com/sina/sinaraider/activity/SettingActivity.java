/*
 * Settings screen: it places a SettingFragment in the content frame, offers each key press to that
 * fragment, and shows a toast when a version check finds no update.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.fragment.SettingFragment;
import com.sina.sinaraider.support.R;

public class SettingActivity extends BaseActivity {

	private SettingFragment settingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addSettingFragment();
	}

	private void addSettingFragment() {
		settingFragment = new SettingFragment();
		FragmentTransaction fragmentTransaction = f()
				.a();
		fragmentTransaction.a(R.id.content_frame, settingFragment);
		fragmentTransaction.b();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees every key first, but its return value is ignored; the result always
		// comes from the base handling.
		settingFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNoUpdateFound(int versionId) {
		// Overrides the base no-op, so only this screen tells the user no newer version exists.
		new TipToast(this).setText("已是最新版本！").show();
	}

}
