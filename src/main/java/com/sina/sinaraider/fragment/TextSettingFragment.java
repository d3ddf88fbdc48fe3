/*
 * Shows the text sizes as radio buttons, where a button's position in the group is the stored
 * index. onCreateView checks the button at the saved index, and onCheckedChanged saves the checked
 * button's position. The back icon and the back key both close the page.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.support.R;

/**
 * 正文字号: the article text size, kept as an index into PrefConstant.textSizes (and its CSS
 * class in textSizeLabels).
 */
public class TextSettingFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.text_setting_fragment, container, false);
		View titleLayout = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.setting_text_size);
		TitleBarHelper.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setOnClickListener(titleLayout, this);
		preferences = j().getSharedPreferences(PrefConstant.textSizeSettingFile, Context.MODE_PRIVATE);
		RadioGroup group = (RadioGroup) rootView.findViewById(R.id.text_size_group);
		((RadioButton) group.getChildAt(preferences.getInt(PrefConstant.textSizeSettingValue, PrefConstant.defaultTextSizeIndex))).setChecked(true);
		group.setOnCheckedChangeListener(this);
		return rootView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// indexOfChild turns the checked id into a position; for example, the third button saves
		// 2. apply writes the preference in the background.
		preferences.edit().putInt(PrefConstant.textSizeSettingValue, group.indexOfChild(group.findViewById(checkedId))).apply();
	}

	@Override
	public void onClick(View v) {
		finishActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returns true for every key, so no key press is passed on.
		return true;
	}

	private void finishActivity() {
		j().finish();
		j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}
}
