/*
 * Withdrawal result screen: it hosts a WithDrawResultFragment in the content frame and offers each
 * key press to it.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithDrawResultFragment;
import com.sina.sinaraider.support.R;

public class WithDrawResultActivity extends BaseActivity{
	
	private WithDrawResultFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addResultFragment();
	}
	
	private void addResultFragment(){
		resultFragment = new WithDrawResultFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, resultFragment);
		fragmentTransaction.b();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's return value is ignored; the base handling decides the result.
		resultFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
