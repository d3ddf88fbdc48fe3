package com.sina.sinaraider.versionupdate;

import android.content.DialogInterface;

import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * The update dialog's confirm button: closes the dialog and downloads the new package.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final VersionUpdateManager manager;
    final VersionUpdateModel model;

    ConfirmClickListener(VersionUpdateManager manager, VersionUpdateModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the download begins; the package downloaded is the model
        // given at construction.
        dialog.dismiss();
        manager.downLoadApk(model);
    }
}
