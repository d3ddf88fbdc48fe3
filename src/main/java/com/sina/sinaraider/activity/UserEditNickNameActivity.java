/*
 * Nickname editing screen: it hosts a UserEditNickNameFragment and handles the back key itself
 * with a slide-out transition.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.UserEditNickNameFragment;
import com.sina.sinaraider.support.R;

public class UserEditNickNameActivity extends BaseActivity{
	public UserEditNickNameFragment nickNameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_frame);
		addNickNameFragment();
		// Unlike the sibling screens, the enter transition is set after the layout and fragment
		// are in place.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}
	
	public void addNickNameFragment() {
		nickNameFragment = new UserEditNickNameFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, nickNameFragment);
		fragmentTransaction.a();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always finishes here and returns true without consulting the fragment; other keys
		// fall through to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
