package com.sina.sinaraider.usercredit;

import android.app.Dialog;

/**
 * The favourites dialog of a page: showing while its dialog is; destroy closes it for good.
 */
public class FavoriteHelper {
    private Dialog dialog;

    public FavoriteHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void destroy() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // Dropped so that isShowing stays false afterwards and the dialog is no longer held.
        dialog = null;
    }
}
