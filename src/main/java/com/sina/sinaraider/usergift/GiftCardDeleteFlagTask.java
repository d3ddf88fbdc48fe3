package com.sina.sinaraider.usergift;

/**
 * Runnable that reports a delete by flag to the listener.
 */
class GiftCardDeleteFlagTask implements Runnable {
    final GiftCardManager manager;
    final GiftCardDeleteListener listener;
    final DeleteType deleteType;
    final boolean flag;

    GiftCardDeleteFlagTask(GiftCardManager giftCardManager, GiftCardDeleteListener giftCardDeleteListener, DeleteType deleteType, boolean flag) {
        this.manager = giftCardManager;
        this.listener = giftCardDeleteListener;
        this.deleteType = deleteType;
        this.flag = flag;
    }

    public void run() {
        // A null listener is allowed, and in that case the notification is dropped.
        if (this.listener != null) {
            this.listener.onDeleteByFlag(this.deleteType, this.flag);
        }
    }
}
