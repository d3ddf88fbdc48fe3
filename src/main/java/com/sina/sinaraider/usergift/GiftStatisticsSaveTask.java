/*
 * Runnable that saves one GiftStatisticsItem into the statistics object's database under the
 * item's class name. The save also gets a GiftStatisticsSaveMatcher built from this task, which
 * can read its item field. The database is closed in finally even when the save throws.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

class GiftStatisticsSaveTask implements Runnable {
    final GiftStatistics statistics;
    final GiftStatisticsItem item;

    GiftStatisticsSaveTask(GiftStatistics giftStatistics, GiftStatisticsItem giftStatisticsItem) {
        this.statistics = giftStatistics;
        this.item = giftStatisticsItem;
    }

    public void run() {
        GiftDetailDb db = new GiftDetailDb(this.statistics.getDbName()).open();
        String name = GiftStatisticsItem.class.getName();
        try {
            db.save(this.item, new GiftStatisticsSaveMatcher(this), name);
        } finally {
            db.close();
        }
    }
}
