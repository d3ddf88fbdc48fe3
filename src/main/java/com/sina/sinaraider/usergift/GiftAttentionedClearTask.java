/*
 * Runnable that calls the manager's clearData when run; the manager does all of the clearing work
 * itself.
 */
package com.sina.sinaraider.usergift;

class GiftAttentionedClearTask implements Runnable {
    final GiftAttentionedManager manager;

    GiftAttentionedClearTask(GiftAttentionedManager giftAttentionedManager) {
        this.manager = giftAttentionedManager;
    }

    public void run() {
        this.manager.clearData();
    }
}
