/*
 * Withdrawal record list screen: it hosts a WithDrawRecordListFragment and forwards activity
 * results, new intents and key presses to it.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithDrawRecordListFragment;
import com.sina.sinaraider.support.R;

public class WithDrawRecordListActivity extends BaseActivity {

	private WithDrawRecordListFragment recordListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addRecordListFragment();
	}

	private void addRecordListFragment() {
		recordListFragment = new WithDrawRecordListFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, recordListFragment);
		fragmentTransaction.b();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the fragment receives results; super and its AccountManager forwarding are not
		// called.
		recordListFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent goes straight to the fragment, without calling super.onNewIntent.
		recordListFragment.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment is notified of each key, but the result comes from the base handling.
		recordListFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
