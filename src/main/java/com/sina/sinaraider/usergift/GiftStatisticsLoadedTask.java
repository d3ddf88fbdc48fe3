/*
 * Runnable that hands a loaded map to the statistics object's onLoaded when run, without reading
 * or changing the map itself.
 */
package com.sina.sinaraider.usergift;

import java.util.Map;

class GiftStatisticsLoadedTask implements Runnable {
    final GiftStatistics statistics;
    final Map data;

    GiftStatisticsLoadedTask(GiftStatistics giftStatistics, Map map) {
        this.statistics = giftStatistics;
        this.data = map;
    }

    public void run() {
        this.statistics.onLoaded(this.data);
    }
}
