/*
 * Withdrawal screen: it hosts a WithDrawFragment. On each key press it looks up a
 * WithDrawDialogFragment by tag and routes the key to the dialog when one is present, otherwise to
 * the fragment and the base handling.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.custom.view.WithDrawDialogFragment;
import com.sina.sinaraider.fragment.WithDrawFragment;
import com.sina.sinaraider.support.R;

public class WithDrawActivity extends BaseActivity {

	private WithDrawFragment withDrawFragment;
	private WithDrawDialogFragment withDrawDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addWithDrawFragment();
	}

	private void addWithDrawFragment() {
		withDrawFragment = new WithDrawFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, withDrawFragment);
		fragmentTransaction.b();
	}

	/** 查找当前显示的提现对话框 */
	private boolean findWithDrawDialog() {
		// Looked up on every key press, because the dialog can appear or be dismissed at any time;
		// a match is cached in withDrawDialog.
		Fragment dialog = f().a(WithDrawDialogFragment.Constants.TAG);
		if (dialog != null && dialog instanceof WithDrawDialogFragment) {
			withDrawDialog = (WithDrawDialogFragment) dialog;
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the fragment; super is not called, so the base AccountManager
		// forwarding does not run here.
		withDrawFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// With the dialog present, only the dialog sees the key, and false is returned without
		// calling super.
		if (findWithDrawDialog() && withDrawDialog != null) {
			withDrawDialog.onKeyDown(keyCode, event);
			result = false;
		} else {
			withDrawFragment.onKeyDown(keyCode, event);
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
