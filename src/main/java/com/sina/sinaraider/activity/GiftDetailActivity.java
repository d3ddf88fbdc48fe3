package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GiftDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * 礼包详情: the gift of the extras giftdetailid and origin_type.
 */
public class GiftDetailActivity extends BaseActivity {

	private GiftDetailFragment giftDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		giftDetailFragment = new GiftDetailFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, giftDetailFragment);
		fragmentTransaction.a();
	}

	/**
	 * Back closes the share panel or waits out an open popup before it closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return giftDetailFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
