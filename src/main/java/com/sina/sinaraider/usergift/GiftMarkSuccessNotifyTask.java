/*
 * Runnable that reports a successful attention change. It tells the listener, choosing the mark or
 * unmark callback from the action, and then tells the statistics object. The statistics call runs
 * even when the listener is null or the action is unknown.
 */
package com.sina.sinaraider.usergift;

class GiftMarkSuccessNotifyTask implements Runnable {
    final GiftStatistics statistics;
    final GiftStatusListener listener;
    final String action;
    final String account;
    final String gameId;
    final String giftId;

    GiftMarkSuccessNotifyTask(GiftStatistics giftStatistics, GiftStatusListener giftStatusListener, String action, String account, String gameId, String giftId) {
        this.statistics = giftStatistics;
        this.listener = giftStatusListener;
        this.action = action;
        this.account = account;
        this.gameId = gameId;
        this.giftId = giftId;
    }

    public void run() {
        if (this.listener != null) {
            // Action matching ignores case; an action other than attentionGift or cancelAttention
            // reaches no listener callback.
            if ("attentionGift".equalsIgnoreCase(this.action)) {
                this.listener.onGiftMarkSuccess(this.account, this.gameId, this.giftId);
            } else if ("cancelAttention".equalsIgnoreCase(this.action)) {
                this.listener.onGiftUnMarkSuccess(this.account, this.gameId, this.giftId);
            }
        }
        // Runs after the listener call; the argument order puts giftId before gameId, unlike the
        // listener callbacks.
        this.statistics.notifyGiftMarkChanged(this.action, this.account, this.giftId, this.gameId);
    }
}
