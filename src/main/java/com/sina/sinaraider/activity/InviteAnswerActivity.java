package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.fragment.InviteAnswerFragment;
import com.sina.sinaraider.support.R;

/**
 * 邀请回答: the users who may be invited to answer the question of the extra "questionId".
 */
public class InviteAnswerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		f().a().a(R.id.content_frame, new InviteAnswerFragment()).a();
	}
}
