package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.sina.sinaraider.fragment.GuideFragment;
import com.sina.sinaraider.fragment.SingleGameMainPageFragment;
import com.sina.sinaraider.request.process.CheckStatusManager;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

/**
 * The launcher: the game's main page, after the guide on a first launch. At start it fetches the
 * app's configuration, switches and game list, checks for a newer version and sets off the scan of
 * installed games. Its menu logs in or out, opens the followed games and, when logged in, the profile
 * and, while the configuration allows withdrawing, the wallet; it also opens the settings.
 */
public class MainActivity extends BaseActivity implements GuideFragment.OnGuideFinishedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (savedInstanceState == null) {
			GuideFragment guideFragment = new GuideFragment();
			FragmentTransaction fragmentTransaction = f().a();
			if (guideFragment.shouldSkip()) {
				fragmentTransaction.a(R.id.content_frame, new SingleGameMainPageFragment());
			} else {
				fragmentTransaction.a(R.id.content_frame, guideFragment.setListener(this));
			}
			fragmentTransaction.a();
		}
		ConfigurationManager.getInstance().requestAppConfig();
		CheckStatusManager.getInstance().refreshStatus(this, null);
		VersionUpdateManager.getInstance().request();
		GameAttentionManager.getInstance().initialize();
		ScanManager.getInstance().initScanApp();
	}

	/**
	 * The guide is passed for this version; the main page takes its place.
	 */
	@Override
	public void onGuideFinished() {
		QaManager.getInstance().setProloguePassed();
		f().a().b(R.id.content_frame, new SingleGameMainPageFragment()).a();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.menu_account, Menu.NONE, R.string.main_login);
		menu.add(Menu.NONE, R.id.menu_profile, Menu.NONE, R.string.main_profile);
		menu.add(Menu.NONE, R.id.menu_attention, Menu.NONE, R.string.game_attention_title);
		menu.add(Menu.NONE, R.id.menu_wallet, Menu.NONE, R.string.main_wallet);
		menu.add(Menu.NONE, R.id.menu_setting, Menu.NONE, R.string.setting_title);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_account).setTitle(UserManager.getInstance().isLogin() ? R.string.main_logout : R.string.main_login);
		menu.findItem(R.id.menu_profile).setVisible(UserManager.getInstance().isLogin());
		menu.findItem(R.id.menu_wallet).setVisible(UserManager.getInstance().isLogin()
				&& ConfigurationManager.getInstance().withdrawCash());
		return true;
	}

	/**
	 * 登录 opens the login page; 退出登录 logs the user out here; 我的资料 opens the profile; 我的钱包 the
	 * withdraw page; 我关注的游戏 the followed games; 设置 the settings.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_account) {
			UserManager manager = UserManager.getInstance();
			if (manager.isLogin()) {
				manager.logout(this, manager.getCurrentPlatformType(), null);
			} else {
				manager.doLogin(this);
			}
			return true;
		} else if (item.getItemId() == R.id.menu_profile) {
			startActivity(new Intent(this, UserInfoEditActivity.class));
			return true;
		} else if (item.getItemId() == R.id.menu_attention) {
			startActivity(new Intent(this, GameAttentionActivity.class));
			return true;
		} else if (item.getItemId() == R.id.menu_wallet) {
			startActivity(new Intent(this, WithDrawActivity.class));
			return true;
		} else if (item.getItemId() == R.id.menu_setting) {
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
