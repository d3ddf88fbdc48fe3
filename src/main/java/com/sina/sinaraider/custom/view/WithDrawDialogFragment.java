/*
 * Confirms a withdrawal in a dialog. The message is built from the amount given through
 * setWithdraw and from the current pay account and real name held by UserManager. Confirm sends
 * the trimmed gesture input to GestureRequestManager, and the listener hears the result. Cancel
 * and back close the dialog. setWithdraw must be called before the view is created, or the amount
 * in the message is null.
 */
package com.sina.sinaraider.custom.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinaraider.request.process.GestureRequestManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * Confirms a withdrawal: the amount and the account it goes to, and the user's gesture password,
 * which the server checks; the listener hears the check. Shown under Constants.TAG.
 */
public class WithDrawDialogFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * A fixed tag string, so callers can find or show this dialog under one name.
	 */
	public interface Constants {
		String TAG = "WithDrawDialogFragment";
	}

	private String money;
	private GestureRequestManager.VerifyListener listener;
	private EditText gestureEdit;

	/**
	 * Only stores the values. The amount is read once, when the view is built.
	 */
	public void setWithdraw(String money, GestureRequestManager.VerifyListener listener) {
		this.money = money;
		this.listener = listener;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		// Untitled, as AddGameFragment: the dialog is its layout alone.
		a(android.app.DialogFragment.STYLE_NO_TITLE, 0);
		super.a(savedInstanceState);
	}

	/**
	 * Fills the confirm text from the withdraw_confirm format with three values: amount, pay
	 * account and real name, in that order.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.withdraw_dialog, container, false);
		UserManager manager = UserManager.getInstance();
		((TextView) view.findViewById(R.id.withdraw_dialog_message)).setText(j().getString(R.string.withdraw_confirm,
				money, manager.getCurrentPayAccount(), manager.getCurrentPayRealName()));
		// Kept in a field, because the click handler reads the input later.
		gestureEdit = (EditText) view.findViewById(R.id.withdraw_dialog_gesture);
		view.findViewById(R.id.withdraw_dialog_confirm).setOnClickListener(this);
		view.findViewById(R.id.withdraw_dialog_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The confirm click does not close the dialog. Closing is left to whatever handles the
		// verify result.
		if (v.getId() == R.id.withdraw_dialog_confirm) {
			GestureRequestManager.getInstance().verifyGesture(gestureEdit.getText().toString().trim(), listener);
		} else {
			// Only the cancel button is registered besides confirm, so this branch is cancel.
			b().dismiss();
		}
	}

	/**
	 * Back closes the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for back after closing, which marks the key as handled. Every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			b().dismiss();
			return true;
		}
		return false;
	}
}
