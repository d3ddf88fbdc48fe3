package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AnswerFragment;
import com.sina.sinaraider.support.R;

/**
 * 回答: the answer editor (extras gameId, question_id, game_title; answer_id, qa_content and
 * qa_array to edit an answer). Back and the picked images go to the editor.
 */
public class AnswerActivity extends BaseActivity {
	private AnswerFragment answerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		// Kept in a field, since results and back keys go to this fragment.
		answerFragment = new AnswerFragment();
		f().a().a(R.id.content_frame, answerFragment).a();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment hears the result before the activity's own handling.
		answerFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is the fragment's to decide, and its return value becomes the activity's.
		return keyCode == KeyEvent.KEYCODE_BACK ? answerFragment.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
	}
}
