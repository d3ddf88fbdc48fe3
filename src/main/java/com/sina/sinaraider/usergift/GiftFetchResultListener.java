package com.sina.sinaraider.usergift;

/**
 * Callbacks of fetching a gift's code: the result, or the failure.
 */
public interface GiftFetchResultListener {
    /**
     * No result is passed on failure; the account and gift id identify the fetch.
     */
    void onGiftFetchError(String account, String giftId);

    void onGiftFetchReceived(String account, String giftId, GiftResult giftResult);
}
