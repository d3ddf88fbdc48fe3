package com.sina.sinaraider.usergift;

/**
 * Callbacks of finding (tao-ing) a gift's code: the result, or the failure.
 */
public interface GiftFindResultListener {
    /**
     * No result is passed on failure; the account and gift id identify the find.
     */
    void onGiftFindError(String account, String giftId);

    void onGiftFindReceived(String account, String giftId, GiftResult giftResult);
}
