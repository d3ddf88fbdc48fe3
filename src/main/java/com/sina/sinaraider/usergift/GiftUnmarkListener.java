package com.sina.sinaraider.usergift;

/**
 * Callbacks for a successful unmark, with or without a result object.
 */
public interface GiftUnmarkListener {
    void onUnmarkSucceeded(String account, String giftId);

    void onUnmarkSucceededWithResult(String account, String giftId, GiftResult giftResult);
}
