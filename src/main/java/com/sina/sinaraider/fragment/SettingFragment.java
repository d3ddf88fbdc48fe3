/*
 * Builds the settings page once and routes every row's click through a single onClick that
 * switches on the view id. The five push switches are described by index-aligned arrays: their
 * ids, preference keys and defaults share positions. onCheckedChanged finds the changed box by its
 * position, stores it, then sends the state of all five in order. Row visibility follows server
 * and login state: the rate row is set when the view is built, and the logout row again on each
 * t() call.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.activity.FeedbackActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.newshtml.CacheFileUtils;
import com.sina.sinaraider.newshtml.PreferenceUtils;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.request.process.CheckStatusManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.io.File;

/**
 * 设置: the push switches (kept in the "pushSetting" preferences and sent to the server), the
 * article text size, feedback, clearing the cache, the update check, rating the app (when the
 * server's rate switch is on), the service QQ and logout (when logged in).
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** The switches in the order of PushAssistant.parseOnOrOff, with their keys and defaults. */
	private static final int[] PUSH_SWITCH_IDS = { R.id.setting_push_system, R.id.setting_push_new_answer,
			R.id.setting_push_comment, R.id.setting_push_praise, R.id.setting_push_no_disturb };
	/**
	 * Same order as PUSH_SWITCH_IDS. Index i of each of the three arrays describes the same
	 * switch, so reordering one means reordering all three.
	 */
	private static final String[] PUSH_SWITCH_KEYS = { "pushSystem", "pushNewAnswer", "pushComment", "pushPraise", "pushNoDisturb" };
	/**
	 * Used only when a key has no stored value. With these defaults, system, new answer and no
	 * disturb start on, and comment and praise start off.
	 */
	private static final boolean[] PUSH_SWITCH_DEFAULTS = { true, true, false, false, true };

	/**
	 * Filled in onCreateView. onCheckedChanged reads every entry, so it relies on the view having
	 * been built.
	 */
	private final CheckBox[] pushSwitches = new CheckBox[PUSH_SWITCH_IDS.length];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.setting_fragment, container, false);
		View titleLayout = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.setting_title);
		TitleBarHelper.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setOnClickListener(titleLayout, this);
		for (int i = 0; i < pushSwitches.length; i++) {
			pushSwitches[i] = (CheckBox) rootView.findViewById(PUSH_SWITCH_IDS[i]);
			// The stored state is set before the listener is attached, so restoring it neither
			// writes the preference again nor calls the server.
			pushSwitches[i].setChecked(PreferenceUtils.getBoolean(j(), "pushSetting", PUSH_SWITCH_KEYS[i], PUSH_SWITCH_DEFAULTS[i]));
			pushSwitches[i].setOnCheckedChangeListener(this);
		}
		for (int id : new int[] { R.id.setting_text_size, R.id.setting_feedback, R.id.setting_clear_cache,
				R.id.setting_check_update, R.id.setting_rate, R.id.setting_logout }) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		// The rate switch is read only here, so a change on the server shows only when the view is
		// built again.
		rootView.findViewById(R.id.setting_rate).setVisibility(
				CheckStatusManager.getInstance().isRateEnabled(j()) ? View.VISIBLE : View.GONE);
		((TextView) rootView.findViewById(R.id.setting_service_qq)).setText(
				j().getString(R.string.setting_service_qq, ConfigurationManager.getInstance().getServiceQQ()));
		return rootView;
	}

	@Override
	public void t() {
		super.t();
		// Logout visibility is rechecked on each t() call, after the super call, because login can
		// change after the view was built.
		rootView.findViewById(R.id.setting_logout).setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
	}

	/**
	 * A switch is kept, then all five go to the server.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		for (int i = 0; i < pushSwitches.length; i++) {
			if (pushSwitches[i] == button) {
				// Only the box that fired is written. The loop still visits the other boxes, but
				// at most one of them can match.
				PreferenceUtils.putBoolean(j(), "pushSetting", PUSH_SWITCH_KEYS[i], isChecked);
			}
		}
		// All five states are sent, not just the changed one, in parseOnOrOff's argument order.
		// For example, turning comment on from the defaults sends on, on, on, off, on.
		PushManager.getInstance().setPushSwitch(PushAssistant.getInstance().parseOnOrOff(pushSwitches[0].isChecked(),
				pushSwitches[1].isChecked(), pushSwitches[2].isChecked(), pushSwitches[3].isChecked(), pushSwitches[4].isChecked()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			finishActivity();
		} else if (id == R.id.setting_text_size) {
			j().startActivity(new Intent(j(), TextSettingActivity.class));
		} else if (id == R.id.setting_feedback) {
			j().startActivity(new Intent(j(), FeedbackActivity.class));
		} else if (id == R.id.setting_clear_cache) {
			// Empties the cache directory but keeps the directory itself. It then clears Fresco's
			// image pipeline caches as well.
			deleteContents(CacheFileUtils.getCacheDir(j()));
			Fresco.getImagePipeline().clearCaches();
			new TipToast(j()).setText(j().getString(R.string.setting_cache_cleared)).show();
		} else if (id == R.id.setting_check_update) {
			VersionUpdateManager.getInstance().request();
		} else if (id == R.id.setting_rate) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + j().getPackageName()));
			// resolveActivity is null when no installed app handles market: links. In that case
			// the tap does nothing rather than throwing ActivityNotFoundException.
			if (intent.resolveActivity(j().getPackageManager()) != null) {
				j().startActivity(intent);
			}
		} else if (id == R.id.setting_logout) {
			UserManager manager = UserManager.getInstance();
			manager.logout(j(), manager.getCurrentPlatformType(), null);
			// The row is hidden at once, without waiting for the logout to finish.
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Works depth first: a child's contents are deleted before the child, because File.delete
	 * removes only empty directories. For a plain file listFiles returns null, which ends the
	 * recursion. Delete results are ignored.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContents(file);
				file.delete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns true for every key, so no key press is passed on. Back also closes the page.
		return true;
	}

	private void finishActivity() {
		j().finish();
		// Called right after finish, this sets the closing animation: the page slides out to the
		// right over a still one.
		j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}
}
