package com.sina.sinaraider.usergift;

/**
 * Callbacks for a successful mark, with or without a result object.
 */
public interface GiftMarkListener2 {
    void onMarkSucceeded(String account, String giftId);

    void onMarkSucceededWithResult(String account, String giftId, GiftResult giftResult);
}
