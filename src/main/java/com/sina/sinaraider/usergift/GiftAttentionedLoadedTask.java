/*
 * Runnable that hands a loaded map to the manager's onLoaded when run, without reading or changing
 * the map itself.
 */
package com.sina.sinaraider.usergift;

import java.util.Map;

class GiftAttentionedLoadedTask implements Runnable {
    final GiftAttentionedManager manager;
    final Map data;

    GiftAttentionedLoadedTask(GiftAttentionedManager giftAttentionedManager, Map map) {
        this.manager = giftAttentionedManager;
        this.data = map;
    }

    public void run() {
        this.manager.onLoaded(this.data);
    }
}
