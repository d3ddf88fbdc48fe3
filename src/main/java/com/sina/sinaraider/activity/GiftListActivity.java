package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sina.sinaraider.fragment.GiftListFragment;
import com.sina.sinaraider.support.R;

/**
 * 礼包列表: the single game's gifts; also opened by a gift push.
 */
public class GiftListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = f().a();
			fragmentTransaction.a(R.id.content_frame, new GiftListFragment());
			fragmentTransaction.a();
		}
	}
}
