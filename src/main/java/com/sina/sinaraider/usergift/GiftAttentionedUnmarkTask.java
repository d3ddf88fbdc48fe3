/*
 * Runnable that sets the attention flag to 0 on every stored GiftAttentionedModel whose account
 * and game id match this task's, ignoring case. It then asks the manager to write each changed
 * model back under this account, stamped with the current time. All reading happens with the
 * manager's database open, and the writes start only after that database is closed.
 */
package com.sina.sinaraider.usergift;

import com.sina.engine.base.db4o.GiftDetailDb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class GiftAttentionedUnmarkTask implements Runnable {
    final GiftAttentionedManager manager;
    final String account;
    final String gameId;

    GiftAttentionedUnmarkTask(GiftAttentionedManager giftAttentionedManager, String account, String gameId) {
        this.manager = giftAttentionedManager;
        this.account = account;
        this.gameId = gameId;
    }

    public void run() {
        List<GiftAttentionedModel> models = new ArrayList<>();
        GiftDetailDb db = new GiftDetailDb(this.manager.getDbName()).open();
        try {
            for (GiftAttentionedModel giftAttentionedModel : db.queryAll(GiftAttentionedModel.class)) {
                if (giftAttentionedModel != null && giftAttentionedModel.getGameId() != null) {
                    // Keeps only models whose account and game id are non-null and equal this
                    // task's values, ignoring case; a null task account or gameId matches nothing,
                    // because equalsIgnoreCase(null) is false.
                    if (!(giftAttentionedModel.getAccount() == null || !giftAttentionedModel.getAccount().equalsIgnoreCase(this.account) || giftAttentionedModel == null || giftAttentionedModel.getGameId() == null || !giftAttentionedModel.getGameId().equalsIgnoreCase(this.gameId))) {
                        giftAttentionedModel.setAttentioned(0);
                        models.add(giftAttentionedModel);
                    }
                }
            }
        } finally {
            // Closed in finally so the database is closed even when the query throws; in that case
            // the write loop below never runs.
            db.close();
        }
        // Each matched model gets its own write request, with a fresh Date for each; no match
        // means no writes.
        for (GiftAttentionedModel model : models) {
            this.manager.requestToWriteData(this.account, new Date(), model);
        }
    }
}
