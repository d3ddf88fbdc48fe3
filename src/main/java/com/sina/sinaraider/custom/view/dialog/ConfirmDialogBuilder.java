/*
 * Wraps AlertDialog.Builder with chainable setters for a title, a message and a positive and a
 * negative button, and then creates the dialog.
 */
package com.sina.sinaraider.custom.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that asks the user to confirm: a title, a message and two buttons.
 */
public class ConfirmDialogBuilder {
	/**
	 * Every setter writes to this one builder and returns this, so calls can be chained.
	 */
	private final AlertDialog.Builder builder;

	public ConfirmDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public ConfirmDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ConfirmDialogBuilder setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	/**
	 * Builds the dialog but does not show it. The caller shows it.
	 */
	public Dialog create() {
		return builder.create();
	}
}
