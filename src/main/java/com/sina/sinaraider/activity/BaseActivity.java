/*
 * Base class for the app's activities that holds shared lifecycle wiring and reusable dialogs.
 * Between onResume and onPause it registers this activity, plus a separate ActivityScanCallback
 * for scan events, with the RunningEnvironment singleton under six listener interfaces. It also
 * reports page resume and pause to PageTracker and passes every activity result to AccountManager.
 * Loading, alert and tip dialogs are created on first use, then reused, and are shown only when
 * not already visible. Connection events go to a new CardReceiveDialog, and version updates go to
 * VersionUpdateManager.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.android.overlay.OnConnectionChangedListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.custom.view.NotificationBadge;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.scan.ScanCallback;
import com.sina.sinaraider.scan.ScanListener;
import com.sina.sinaraider.sharesdk.ShareListener;
import com.sina.sinaraider.sharesdk.ShareResultListener;
import com.sina.sinaraider.statistics.PageTracker;
import com.sina.sinaraider.usercredit.AccountDialog;
import com.sina.sinaraider.usercredit.CardReceiveDialog;
import com.sina.sinaraider.usercredit.TipDialog;
import com.sina.sinaraider.usercredit.UserCreditListener;
import com.sina.sinaraider.versionupdate.VersionUpdateListener;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.util.List;

/**
 * Activity基类,定义共用的行为
 */
class BaseActivity extends FragmentActivity implements OnConnectionChangedListener,
		ShareListener, ShareResultListener, UserCreditListener,
		VersionUpdateListener {
	/**
	 * Set only in onCreate, so it stays null in a subclass until that subclass has called
	 * super.onCreate.
	 */
	public LayoutInflater inflater;
	/** 加载对话框 */
	LoadingDialog loadingDialog;
	/** 标题与内容的提示对话框 */
	AccountDialog accountDialog;
	/** 提示窗 */
	TipDialog tipDialog;

	/**
	 * Scan events go to this separate callback object rather than to the activity, and the same
	 * instance is used to register and to unregister.
	 */
	public ScanCallback scanlistener = new ActivityScanCallback(this);

	/**
	 * 显示消息数
	 * @param gamelist 游戏列表
	 */
	protected void showBadge(List<RaidersHomeGameModel> gamelist) {
		// The list must not be null. An empty list shows no badge, and a list of 3 games shows a
		// badge with count 3.
		if (gamelist.size() > 0) {
			NotificationBadge.with(getHostActivity()).setCount(gamelist.size()).show();
		}
	}

	/**
	 * Hook that showBadge uses as the badge host; the base version returns the activity itself.
	 */
	protected FragmentActivity getHostActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void a(Fragment fragment) {
		super.a(fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Listeners are removed before the activity pauses, so UI callbacks only arrive between
		// onResume and onPause.
		removeUIListener();
		super.onPause();
		PageTracker.onPagePause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered after super.onResume, matching the removal in onPause.
		addUIListener();
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also reaches AccountManager. A subclass that overrides this method without
		// calling super skips that forwarding.
		AccountManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	private void addUIListener() {
		// The first five registrations use this activity under their interface classes;
		// ScanListener uses scanlistener instead.
		RunningEnvironment.getInstance().addUIListener(
				OnConnectionChangedListener.class, this);
		RunningEnvironment.getInstance().addUIListener(ScanListener.class,
				scanlistener);
		RunningEnvironment.getInstance()
				.addUIListener(ShareListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				ShareResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                VersionUpdateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                UserCreditListener.class, this);
	}

	private void removeUIListener() {
		// Removes the same instances that addUIListener registered, in reverse order.
		RunningEnvironment.getInstance().removeUIListener(
                UserCreditListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                VersionUpdateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                ShareResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ShareListener.class,
                this);
        RunningEnvironment.getInstance().removeUIListener(ScanListener.class,
                scanlistener);
        RunningEnvironment.getInstance().removeUIListener(
                OnConnectionChangedListener.class, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConnectionChanged(ConnectionType connectionType) {
		// A fresh CardReceiveDialog is built for each event, so no dialog state carries over
		// between events.
		new CardReceiveDialog(this).onConnectionChanged(connectionType);
	}

	@Override
	public void onConnectionClosed() {
		new CardReceiveDialog(this).onConnectionClosed();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void showLoadingDialog(String content) {
		// The dialog is created once and reused. A call made while it is already showing does
		// nothing.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show();
		}
	}

	@Override
	public synchronized void showAlertDialog(String title, String content) {
		if (accountDialog == null || !accountDialog.isShowing()) {
			if (accountDialog == null) {
				accountDialog = new AccountDialog(this);
			}
			accountDialog.setContent(title, content);
			accountDialog.show();
		}
	}

	@Override
	public void showTip(String tip) {
		// A null or empty tip returns before any dialog is created.
		if (tip == null || tip.length() == 0) {
			return;
		}
		if (tipDialog == null || !tipDialog.isShowing()) {
			if (tipDialog == null) {
				tipDialog = new TipDialog(this);
			}
			tipDialog.setMessage(tip);
			tipDialog.show();
		}
	}

    /**
     * No-op here; SettingActivity overrides it to show a toast.
     */
    @Override
    public void onNoUpdateFound(int versionId) {

    }

    @Override
    public void onVersionUpdate(int oldVersionId, int newVersionId, VersionUpdateModel versionUpdateModel) {
        VersionUpdateManager.getInstance().handleVersionUpdate(this, oldVersionId, newVersionId, versionUpdateModel);
    }

}
