package com.sina.sinaraider.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.dialog.ConfirmDialogBuilder;
import com.sina.sinaraider.fragment.UserGiftFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.DeleteType;

/**
 * 我的礼包: hosts the user's received cards. Its select button switches the select mode, in which
 * rows are picked and then deleted, or all cards are deleted after a confirm.
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
	private UserGiftFragment userGiftFragment;
	private TextView selectButton;
	private View deleteButton;
	private View deleteAllButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.my_gift_activity);
		selectButton = (TextView) findViewById(R.id.my_gift_select);
		deleteButton = findViewById(R.id.my_gift_delete);
		deleteAllButton = findViewById(R.id.my_gift_delete_all);
		selectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);
		userGiftFragment = new UserGiftFragment();
		f().a().a(R.id.content_frame, userGiftFragment).a();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_gift_select) {
			boolean selectMode = !userGiftFragment.selectMode;
			userGiftFragment.setSelectMode(selectMode);
			selectButton.setText(selectMode ? R.string.my_gift_select_done : R.string.my_gift_select);
			deleteButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			deleteAllButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		} else if (v.getId() == R.id.my_gift_delete) {
			if (userGiftFragment.selectedCards.isEmpty()) {
				new TipToast(this).setText(R.string.my_gift_select_hint, 0).show();
			} else {
				userGiftFragment.deleteCards(DeleteType.SELECTED);
			}
		} else if (v.getId() == R.id.my_gift_delete_all && !userGiftFragment.giftCards.isEmpty()) {
			new ConfirmDialogBuilder(this).setTitle("提示")
					.setMessage(getString(R.string.my_gift_delete_all_confirm))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							userGiftFragment.deleteCards(DeleteType.ALL);
						}
					}).setNegativeButton("取消", null).create().show();
		}
	}
}
