/*
 * Withdrawal account settings screen: it hosts a WithDrawAccountSettingsFragment, offers each key
 * press to it, and gives it activity results.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithDrawAccountSettingsFragment;
import com.sina.sinaraider.support.R;

public class WithDrawAccountSettingsActivity extends BaseActivity {

	private WithDrawAccountSettingsFragment accountSettingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addAccountSettingsFragment();

	}

	private void addAccountSettingsFragment() {
		accountSettingsFragment = new WithDrawAccountSettingsFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, accountSettingsFragment);
		fragmentTransaction.b();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment is notified of each key, but the result always comes from the base
		// handling.
		accountSettingsFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the fragment exists, only it receives the result; super, and with it the
		// AccountManager forwarding, runs only when the fragment is null.
		if(accountSettingsFragment!=null){
			accountSettingsFragment.onActivityResult(requestCode, resultCode, data);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
