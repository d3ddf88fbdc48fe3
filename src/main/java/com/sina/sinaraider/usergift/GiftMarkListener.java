/*
 * UI listener for marking or unmarking a game's gift for a user guid, with separate callbacks for
 * each success and each failure.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.BaseUIListener;

public interface GiftMarkListener extends BaseUIListener {

    void onGiftMarked( String guid, String gameId, String giftId );

    void onGiftUnmarked( String guid, String gameId, String giftId );

    void onGiftMarkFailed( String guid, String gameId, String giftId );

    void onGiftUnmarkFailed( String guid, String gameId, String giftId );
}
