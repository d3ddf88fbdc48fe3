package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.CommentListFragment;
import com.sina.sinaraider.support.R;

/**
 * 评论列表: the comments of the item the extras name (comment_reletive_absid,
 * comment_reletive_type); closing it gives back, as result 1101, how many comments were added.
 */
public class CommentListActivity extends BaseActivity {
	private CommentListFragment commentListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		commentListFragment = new CommentListFragment();
		f().a().a(R.id.content_frame, commentListFragment).a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? commentListFragment.onBackKey(keyCode, event) : super.onKeyDown(keyCode, event);
	}
}
