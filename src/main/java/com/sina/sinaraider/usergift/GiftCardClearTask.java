/*
 * Runnable that opens the manager's database, calls clear on it with no account filter, and closes
 * it in finally even when clearing throws.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

class GiftCardClearTask implements Runnable {
    final GiftCardManager manager;

    GiftCardClearTask(GiftCardManager giftCardManager) {
        this.manager = giftCardManager;
    }

    public void run() {
        GiftDetailDb db = new GiftDetailDb(this.manager.getDbName()).open();
        try {
            db.clear();
        } finally {
            db.close();
        }
    }
}
