package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.fragment.FeedbackFragment;
import com.sina.sinaraider.support.R;

/**
 * 意见反馈: the conversation with the app's staff.
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		f().a().a(R.id.content_frame, new FeedbackFragment()).b();
	}
}
