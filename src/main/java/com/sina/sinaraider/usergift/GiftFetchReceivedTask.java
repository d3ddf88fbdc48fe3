/*
 * Captures the account, gift id and result of one fetch, so the listener call can run later, on
 * whatever thread executes this task, with those values unchanged.
 */
package com.sina.sinaraider.usergift;

/**
 * Runnable that hands a fetch listener the fetch result.
 */
class GiftFetchReceivedTask implements Runnable {
    final GiftStatistics statistics;
    final GiftFetchResultListener listener;
    final String account;
    final String giftId;
    final GiftResult result;

    GiftFetchReceivedTask(GiftStatistics giftStatistics, GiftFetchResultListener listener, String account, String giftId, GiftResult giftResult) {
        this.statistics = giftStatistics;
        this.listener = listener;
        this.account = account;
        this.giftId = giftId;
        this.result = giftResult;
    }

    public void run() {
        // A null listener makes run return without reporting anything and without throwing.
        if (this.listener != null) {
            this.listener.onGiftFetchReceived(this.account, this.giftId, this.result);
        }
    }
}
