package com.sina.sinaraider.usergift;

import com.android.overlay.BaseUIListener;

/**
 * UI listener for gift card deletions, reported either by a flag or by a key.
 */
public interface GiftCardDeleteListener extends BaseUIListener {
    void onDeleteByFlag(DeleteType deleteType, boolean flag);

    void onDeleteByKey(DeleteType deleteType, String key);
}
