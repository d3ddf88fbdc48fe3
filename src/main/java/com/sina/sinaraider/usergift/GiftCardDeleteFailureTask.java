/*
 * Carries the delete type and the network flag captured when a gift card delete failed, and passes
 * both unchanged to onDeleteFailed when the task runs.
 */
package com.sina.sinaraider.usergift;

/**
 * Runnable that reports a failed delete to the listener.
 */
class GiftCardDeleteFailureTask implements Runnable {
    final GiftCardManager manager;
    final GiftCardDeleteListener listener;
    final DeleteType deleteType;
    final boolean isNetwork;

    GiftCardDeleteFailureTask(GiftCardManager giftCardManager, GiftCardDeleteListener giftCardDeleteListener, DeleteType deleteType, boolean isNetwork) {
        this.manager = giftCardManager;
        this.listener = giftCardDeleteListener;
        this.deleteType = deleteType;
        this.isNetwork = isNetwork;
    }

    public void run() {
        // A null listener makes run do nothing instead of throwing a NullPointerException.
        if (this.listener != null) {
            this.listener.onDeleteFailed(this.deleteType, this.isNetwork);
        }
    }
}
