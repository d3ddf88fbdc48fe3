/*
 * Shows the amount from the launching intent's EXTRA_MONEY, which WithDrawFragment puts there
 * after a successful submit. The button opens the record list and closes this page.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.support.R;

/**
 * 提现结果: the withdrawal just asked for (the amount in EXTRA_MONEY); the records open from here.
 */
public class WithDrawResultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The same key is used by WithDrawFragment when it starts this page.
	 */
	public static final String EXTRA_MONEY = "money";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.withdraw_result_fragment, container, false);
		((TextView) rootView.findViewById(R.id.withdraw_result_text)).setText(
				j().getString(R.string.withdraw_result, j().getIntent().getStringExtra(EXTRA_MONEY)));
		rootView.findViewById(R.id.withdraw_records).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		a(new Intent(j(), WithDrawRecordListActivity.class));
		// The page finishes after starting the list, so going back from the records skips this
		// page.
		j().finish();
	}
}
