/*
 * Writes a single user item into the database whose name the manager gives, when run as a task.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.GiftDetailDb;

/**
 * Stores the user item as the only row of users.db4o.
 */
class WriteUserDataRunnable implements Runnable {
    final UserManager manager;
    final UserItem item;

    WriteUserDataRunnable(UserManager manager, UserItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        GiftDetailDb db = new GiftDetailDb(manager.getDbName()).open();
        try {
            // Clearing first leaves exactly this item stored, so a later read never sees an older
            // user.
            db.clear();
            db.save(item, UserItem.class.getName());
        } finally {
            db.close();
        }
    }
}
