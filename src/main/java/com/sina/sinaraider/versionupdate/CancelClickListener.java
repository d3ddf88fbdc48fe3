/*
 * Click handler for a dialog button that dismisses the dialog it belongs to.
 */
package com.sina.sinaraider.versionupdate;

import android.content.DialogInterface;

/**
 * The update dialog's cancel button: closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final VersionUpdateManager manager;

    CancelClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored and nothing else happens.
        dialog.dismiss();
    }
}
