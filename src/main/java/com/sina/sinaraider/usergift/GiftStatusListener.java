/*
 * Callbacks for marking or unmarking attention on a gift, with one success and one failure method
 * for each, all given the account, game id and gift id.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.BaseManagerInterface;

public interface GiftStatusListener extends BaseManagerInterface {
    void onGiftMarkFailure(String account, String gameId, String giftId);

    void onGiftMarkSuccess(String account, String gameId, String giftId);

    void onGiftUnMarkFailure(String account, String gameId, String giftId);

    void onGiftUnMarkSuccess(String account, String gameId, String giftId);
}
