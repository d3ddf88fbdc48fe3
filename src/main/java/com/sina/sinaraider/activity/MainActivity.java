package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sina.sinaraider.fragment.GuideFragment;
import com.sina.sinaraider.fragment.SingleGameMainPageFragment;
import com.sina.sinaraider.request.process.CheckStatusManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

/**
 * The launcher: the game's main page, after the guide on a first launch. At start it fetches the
 * app's configuration and switches and checks for a newer version.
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
	}

	/**
	 * The guide is passed for this version; the main page takes its place.
	 */
	@Override
	public void onGuideFinished() {
		QaManager.getInstance().setProloguePassed();
		f().a().b(R.id.content_frame, new SingleGameMainPageFragment()).a();
	}
}
