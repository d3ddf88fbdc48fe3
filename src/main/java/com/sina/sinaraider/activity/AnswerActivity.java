package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.support.R;

/**
 * 回答: the answer editor's screen (extras gameId, question_id, game_title; answer_id, qa_content
 * and qa_array to edit an answer). Its editor, AnswerFragment, is not in the build yet.
 */
public class AnswerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
	}
}
