package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.fragment.CoverSettingFragment;
import com.sina.sinaraider.support.R;

/**
 * 封面设置: hosts the covers the user may choose.
 */
public class CoverSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		f().a().a(R.id.content_frame, new CoverSettingFragment()).a();
	}
}
