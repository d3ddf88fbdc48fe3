package com.sina.sinaraider.usergift;

/**
 * Runnable that tells a fetch listener the fetch failed, for the given account and gift.
 */
class GiftFetchErrorTask implements Runnable {
    final GiftStatistics statistics;
    final GiftFetchResultListener listener;
    final String account;
    final String giftId;

    /**
     * Only captures values. The listener hears of the failure when run executes, on whatever
     * thread runs the task, not when this is built.
     */
    GiftFetchErrorTask(GiftStatistics giftStatistics, GiftFetchResultListener listener, String account, String giftId) {
        this.statistics = giftStatistics;
        this.listener = listener;
        this.account = account;
        this.giftId = giftId;
    }

    public void run() {
        // If the listener is null, nothing happens. The statistics field is stored but not read
        // here.
        if (this.listener != null) {
            this.listener.onGiftFetchError(this.account, this.giftId);
        }
    }
}
