package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.fragment.GameAttentionFragment;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.support.R;

/**
 * 我关注的游戏: hosts the followed games; the manage button of its title bar switches the manage
 * mode (the extra boolean "onManage" opens in it).
 */
public class GameAttentionActivity extends BaseActivity implements View.OnClickListener {
	private GameAttentionFragment gameAttentionFragment;
	private TextView manageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_content_frame);
		View titleLayout = findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.game_attention_title);
		TitleBarHelper.setOnClickListener(titleLayout, this);
		TitleBarHelper.setRightView(this, titleLayout, R.layout.game_attention_title_right);
		manageButton = (TextView) findViewById(R.id.game_attention_manage);
		manageButton.setOnClickListener(this);
		gameAttentionFragment = new GameAttentionFragment();
		f().a().a(R.id.content_frame, gameAttentionFragment).a();
	}

	public TextView getManageButton() {
		return manageButton;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.game_attention_manage) {
			gameAttentionFragment.toggleManageMode();
			manageButton.setText(gameAttentionFragment.isManageMode() ? "完成" : "管理");
		} else if (v.getId() == R.id.title_turn_return) {
			finish();
		}
	}
}
