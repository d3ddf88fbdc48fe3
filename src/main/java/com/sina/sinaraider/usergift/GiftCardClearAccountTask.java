package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

/**
 * Runnable that deletes the account's stored GiftCardModel records from the manager's database.
 */
class GiftCardClearAccountTask implements Runnable {
    final GiftCardManager manager;
    final String account;

    GiftCardClearAccountTask(GiftCardManager giftCardManager, String account) {
        this.manager = giftCardManager;
        this.account = account;
    }

    /**
     * Does the database work on whatever thread runs it.
     */
    public void run() {
        GiftDetailDb db = new GiftDetailDb(this.manager.getDbName()).open();
        String name = GiftCardModel.class.getName();
        try {
            // The class name must match the one used by the save task. The database is closed
            // afterwards even when the removal fails.
            db.remove(new ClearAccountCardPredicate(this), name);
        } finally {
            db.close();
        }
    }
}
