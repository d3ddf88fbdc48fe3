package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sina.sinaraider.request.process.EditUserInfoCallback;
import com.sina.sinaraider.request.process.EditUserInfoOperator;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * 修改昵称: the nickname, at most 24 characters as at login. Save sends it and closes the page once
 * the server took it; cancel closes the page.
 */
public class UserEditNickNameFragment extends BaseFragment implements View.OnClickListener {
	private EditText nickNameEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.user_edit_nickname_fragment, container, false);
		nickNameEdit = (EditText) rootView.findViewById(R.id.nickname_edit);
		// Starts from the current nickname.
		nickNameEdit.setText(UserManager.getInstance().getCurrentNickName());
		rootView.findViewById(R.id.nickname_save).setOnClickListener(this);
		rootView.findViewById(R.id.nickname_cancel).setOnClickListener(this);
		return rootView;
	}

	/**
	 * Action 2 edits the nickname.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nickname_save) {
			// Surrounding spaces are trimmed before sending; closing the page is left to the
			// callback, built here with true.
			EditUserInfoOperator.editUserInfo(UserManager.getInstance().getCurrentGtoken(), 2,
					nickNameEdit.getText().toString().trim(), null, new EditUserInfoCallback(j(), true));
		} else {
			// Every other view with this listener, the cancel button, closes the page without
			// sending.
			j().finish();
		}
	}
}
