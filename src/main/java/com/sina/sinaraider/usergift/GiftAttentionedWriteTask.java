/*
 * Runnable that asks the callback's manager to write the whole list under the callback's guid,
 * stamped with the time the task runs rather than the time it was created.
 */
package com.sina.sinaraider.usergift;

import java.util.Date;
import java.util.List;

class GiftAttentionedWriteTask implements Runnable {
    final GiftAttentionedManager.GiftListCallback callback;
    final List list;

    GiftAttentionedWriteTask(GiftAttentionedManager.GiftListCallback attentionedListCallback, List list) {
        this.callback = attentionedListCallback;
        this.list = list;
    }

    public void run() {
        this.callback.manager.requestToWriteData(this.callback.guid, new Date(), this.list);
    }
}
