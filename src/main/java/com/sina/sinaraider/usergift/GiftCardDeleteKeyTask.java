package com.sina.sinaraider.usergift;

/**
 * Runnable that reports a delete by key to the listener.
 */
class GiftCardDeleteKeyTask implements Runnable {
    final GiftCardManager manager;
    final GiftCardDeleteListener listener;
    final DeleteType deleteType;
    final String key;

    GiftCardDeleteKeyTask(GiftCardManager giftCardManager, GiftCardDeleteListener giftCardDeleteListener, DeleteType deleteType, String key) {
        this.manager = giftCardManager;
        this.listener = giftCardDeleteListener;
        this.deleteType = deleteType;
        this.key = key;
    }

    public void run() {
        // A null listener is allowed, and in that case nothing happens.
        if (this.listener != null) {
            this.listener.onDeleteByKey(this.deleteType, this.key);
        }
    }
}
