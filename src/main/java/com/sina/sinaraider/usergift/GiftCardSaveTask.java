/*
 * Runnable that saves one GiftCardModel into the manager's database under the GiftCardModel class
 * name. The save also gets a WriteCardPredicate built from this task, which can read its account
 * and giftId fields. The database is closed in finally even when the save throws.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

class GiftCardSaveTask implements Runnable {
    final GiftCardManager manager;
    final GiftCardModel model;
    final String account;
    final String giftId;

    GiftCardSaveTask(GiftCardManager giftCardManager, GiftCardModel giftCardModel, String account, String giftId) {
        this.manager = giftCardManager;
        this.model = giftCardModel;
        this.account = account;
        this.giftId = giftId;
    }

    public void run() {
        GiftDetailDb db = new GiftDetailDb(this.manager.getDbName()).open();
        String name = GiftCardModel.class.getName();
        try {
            db.save(this.model, new WriteCardPredicate(this), name);
        } finally {
            db.close();
        }
    }
}
