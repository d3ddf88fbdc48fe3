package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.FindPwdFragment;
import com.sina.sinaraider.support.R;

/**
 * 找回手势密码: hosts the SMS check of the bound phone; back is the fragment's.
 */
public class FindPwdActivity extends BaseActivity {
	private FindPwdFragment findPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		findPwdFragment = new FindPwdFragment();
		f().a().a(R.id.content_frame, findPwdFragment).a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return findPwdFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
