package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.sina.sinaraider.support.R;

/**
 * The alert shown when the server refuses the account a gift (result 1030).
 */
public class AlertDialogBuilder {
	private final Activity activity;

	public AlertDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public Dialog create() {
		// A null listener on OK just closes the dialog. Each create() builds a new dialog.
		return new AlertDialog.Builder(activity).setMessage(R.string.gift_account_refused)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
