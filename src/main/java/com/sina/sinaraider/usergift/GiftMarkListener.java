package com.sina.sinaraider.usergift;

import com.android.overlay.BaseUIListener;

/**
 * Per-gift attention callbacks, keyed by guid, gameId and giftId.
 */
public interface GiftMarkListener extends BaseUIListener {

    void onMarkChanged( String guid, String gameId, String giftId );

    void onUnmarkChanged( String guid, String gameId, String giftId );

    void onMarkFailed( String guid, String gameId, String giftId );

    void onUnmarkFailed( String guid, String gameId, String giftId );
}
