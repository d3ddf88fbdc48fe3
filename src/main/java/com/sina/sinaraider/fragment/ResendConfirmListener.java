/*
 * Confirming a resend closes the dialog, shows the fragment's loading dialog and starts the image
 * upload again.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The images that failed are sent again.
 */
class ResendConfirmListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    ResendConfirmListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The loading dialog is shown before the upload starts, so it covers the whole upload.
        fragment.loadingDialog.show();
        fragment.uploadImages();
    }
}
