/*
 * The quit dialog's cancel button only closes the dialog, leaving the editor and its content as
 * they are.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The user stays in the editor.
 */
class QuitCancelListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    QuitCancelListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
