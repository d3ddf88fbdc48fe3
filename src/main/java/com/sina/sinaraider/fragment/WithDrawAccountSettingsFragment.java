/*
 * Edits the pay account that UserManager holds. The fields start from its current account, real
 * name and QR code URL. Tapping the QR view opens an image picker, and save sends the trimmed
 * texts with the picked file's path. The attacher is made anew on each QR tap and has to exist for
 * onActivityResult to reach it. onImageAttached then keeps the path and previews the file.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.WithdrawAccountOperator;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ImageAttacher;
import com.sina.sinaraider.usercredit.QaManager;

import java.io.File;

/**
 * 提现账户: the account number cash is paid to, the holder's real name and the account's pay QR
 * code, an image picked as an activity result. Save sends them (action 0, with the picked image)
 * and closes the page once the server took them.
 */
public class WithDrawAccountSettingsFragment extends BaseFragment implements View.OnClickListener,
		ImageAttacher.OnImageAttachedListener, RequestResultListener {
	private EditText accountEdit;
	private EditText realNameEdit;
	private SimpleDraweeView qrcodeView;
	private ImageAttacher imageAttacher;
	/**
	 * The local path of the QR image picked on this page; it stays null when nothing was picked,
	 * and the save request then carries null.
	 */
	private String qrcodeFile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.withdraw_account_settings_fragment, container, false);
		UserManager manager = UserManager.getInstance();
		accountEdit = (EditText) rootView.findViewById(R.id.withdraw_account_number);
		accountEdit.setText(manager.getCurrentPayAccount());
		realNameEdit = (EditText) rootView.findViewById(R.id.withdraw_account_real_name);
		realNameEdit.setText(manager.getCurrentPayRealName());
		qrcodeView = (SimpleDraweeView) rootView.findViewById(R.id.withdraw_account_qrcode);
		// An empty stored QR URL leaves the view's default image.
		if (!TextUtils.isEmpty(manager.getCurrentPayQrcode())) {
			qrcodeView.setImageURI(Uri.parse(manager.getCurrentPayQrcode()));
		}
		qrcodeView.setOnClickListener(this);
		rootView.findViewById(R.id.withdraw_account_save).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the QR view and the save button get this listener, so any other id here is the save
		// button.
		if (v.getId() == R.id.withdraw_account_qrcode) {
			imageAttacher = QaManager.getInstance().getUploadImageAttacher(j(), this);
			imageAttacher.show();
		} else {
			// The server's answer arrives in resultCallBack below.
			WithdrawAccountOperator.setWithdrawAccount(0, accountEdit.getText().toString().trim(),
					realNameEdit.getText().toString().trim(), qrcodeFile, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that arrives before any QR tap has no attacher and is ignored.
		if (imageAttacher != null) {
			imageAttacher.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onImageAttached(String path) {
		qrcodeFile = path;
		qrcodeView.setImageURI(Uri.fromFile(new File(path)));
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		if ("200".equals(taskModel.getResult())) {
			// The opener gets RESULT_OK only when the server accepted the account.
			j().setResult(Activity.RESULT_OK);
			j().finish();
		} else {
			new TipToast(j()).setText(taskModel.getMessage()).show();
		}
	}
}
