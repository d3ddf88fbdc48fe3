package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

/**
 * Runnable that opens the manager's database, deletes the account's GiftAttentionedModel records,
 * and closes the database afterwards.
 */
class GiftAttentionedClearAccountTask implements Runnable {
    final GiftAttentionedManager manager;
    final String account;

    GiftAttentionedClearAccountTask(GiftAttentionedManager giftAttentionedManager, String account) {
        this.manager = giftAttentionedManager;
        this.account = account;
    }

    public void run() {
        GiftDetailDb db = new GiftDetailDb(this.manager.getDbName()).open();
        String name = GiftAttentionedModel.class.getName();
        try {
            // The class name must match the one the records were saved under. The database is
            // closed even when the removal throws.
            db.remove(new ClearAccountPredicate(this), name);
        } finally {
            db.close();
        }
    }
}
