/*
 * Captures the account, gift id and result of one find, so the listener call can run later, on
 * whatever thread executes this task, with those values unchanged.
 */
package com.sina.sinaraider.usergift;

/**
 * Runnable that hands a find listener the find result.
 */
class GiftFindReceivedTask implements Runnable {
    final GiftStatistics statistics;
    final GiftFindResultListener listener;
    final String account;
    final String giftId;
    final GiftResult result;

    GiftFindReceivedTask(GiftStatistics giftStatistics, GiftFindResultListener listener, String account, String giftId, GiftResult giftResult) {
        this.statistics = giftStatistics;
        this.listener = listener;
        this.account = account;
        this.giftId = giftId;
        this.result = giftResult;
    }

    public void run() {
        // A null listener makes run return without reporting anything and without throwing.
        if (this.listener != null) {
            this.listener.onGiftFindReceived(this.account, this.giftId, this.result);
        }
    }
}
