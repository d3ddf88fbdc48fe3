/*
 * Removes from the game-list database each stored RaidersHomeGameModel that the given list
 * contains, on whatever thread runs the task.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Deletes the games from the game-list database.
 */
class RemoveDataTask implements Runnable {
    final GameAttentionManager manager;
    final List<RaidersHomeGameModel> items;

    RemoveDataTask(GameAttentionManager manager, List<RaidersHomeGameModel> items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public void run() {
        new GiftDetailDb(DBConstant.GAME_LIST_DB_NAME.getPath()).remove(new Predicate<RaidersHomeGameModel>() {
            @Override
            public boolean match(RaidersHomeGameModel candidate) {
                // contains compares with RaidersHomeGameModel.equals, so a record is removed when
                // it equals any item. The list is scanned once for each stored record, so the cost
                // grows with stored records times list size.
                return items.contains(candidate);
            }
        }, RaidersHomeGameModel.class.getName());
    }
}
