package com.sina.sinaraider.usergift;

import com.android.overlay.BaseUIListener;

/**
 * UI listener for gift card deletions, reported as a success with the reply message or as a failure.
 */
public interface GiftCardDeleteListener extends BaseUIListener {
    void onDeleteFailed(DeleteType deleteType, boolean isNetwork);

    void onDeleteSucceeded(DeleteType deleteType, String message);
}
