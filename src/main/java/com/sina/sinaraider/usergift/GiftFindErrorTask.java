package com.sina.sinaraider.usergift;

/**
 * Runnable that tells a find listener the find failed, for the given account and gift.
 */
class GiftFindErrorTask implements Runnable {
    final GiftStatistics statistics;
    final GiftFindResultListener listener;
    final String account;
    final String giftId;

    /**
     * Only captures values. The failure reaches the listener when run executes, on the thread that
     * runs the task.
     */
    GiftFindErrorTask(GiftStatistics giftStatistics, GiftFindResultListener listener, String account, String giftId) {
        this.statistics = giftStatistics;
        this.listener = listener;
        this.account = account;
        this.giftId = giftId;
    }

    public void run() {
        // If the listener is null, nothing happens. The statistics field is not read here.
        if (this.listener != null) {
            this.listener.onGiftFindError(this.account, this.giftId);
        }
    }
}
