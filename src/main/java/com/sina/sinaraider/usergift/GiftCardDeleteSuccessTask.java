/*
 * Carries the delete type and the reply message captured when a gift card delete succeeded, and
 * passes both unchanged to onDeleteSucceeded when the task runs.
 */
package com.sina.sinaraider.usergift;

/**
 * Runnable that reports a successful delete, with the reply message, to the listener.
 */
class GiftCardDeleteSuccessTask implements Runnable {
    final GiftCardManager manager;
    final GiftCardDeleteListener listener;
    final DeleteType deleteType;
    final String message;

    GiftCardDeleteSuccessTask(GiftCardManager giftCardManager, GiftCardDeleteListener giftCardDeleteListener, DeleteType deleteType, String message) {
        this.manager = giftCardManager;
        this.listener = giftCardDeleteListener;
        this.deleteType = deleteType;
        this.message = message;
    }

    public void run() {
        // A null listener makes run do nothing instead of throwing a NullPointerException.
        if (this.listener != null) {
            this.listener.onDeleteSucceeded(this.deleteType, this.message);
        }
    }
}
