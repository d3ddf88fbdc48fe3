/*
 * Profile editing screen with a title bar: it hosts a UserInfoEditFragment, lets that fragment
 * claim the back key, and sends activity results to it before the base handling.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.sina.sinaraider.fragment.UserInfoEditFragment;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.support.R;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

	public UserInfoEditFragment userInfoFragment;
	/** 标题栏*/
	private View titleLayout;
	/** 返回按钮 */
	private ImageView returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a layout with both a title bar and a content frame, and initTitleBar depends on it.
		setContentView(R.layout.title_content_frame);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		addUserInfoFragment();
		// Must run after setContentView, because it looks up title_layout and title_turn_return in
		// that layout.
		initTitleBar();
	}

	public void addUserInfoFragment() {
		userInfoFragment = new UserInfoEditFragment();
		FragmentTransaction fragmentTransaction = f().a();
		fragmentTransaction.a(R.id.content_frame, userInfoFragment);
		fragmentTransaction.a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 由Fragment自行处理返回键
			if(userInfoFragment!=null&&userInfoFragment.interceptsBackKey()){
				result = userInfoFragment.onKeyDown(keyCode, event);
			}else{
				// Otherwise back finishes with the slide-out transition and reports the key as
				// handled.
				finish();
				result = true;
				overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Assumes onCreate has already set the fragment. The fragment gets the result first; super
		// then passes it on to AccountManager.
		userInfoFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 初始化标题栏 */
	private void initTitleBar(){
		titleLayout = findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.user_edit_userinfo);
		returnButton = (ImageView) findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar return button finishes with the slide-out transition, then hides the
            // soft keyboard using the clicked view's window token.
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

}
