/*
 * Writes an app configuration into the database named by the manager, clearing that database
 * first, when run as a task.
 */
package com.sina.sinaraider.usercredit;

import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinaraider.returnmodel.AppConfigModel;

/**
 * Replaces the stored configuration with the manager's current one.
 */
class ConfigWriteTask implements Runnable {
    final ConfigurationManager manager;
    /**
     * The model written is the one passed to the constructor, not read from the manager at run
     * time. The manager supplies only the database name.
     */
    final AppConfigModel model;

    ConfigWriteTask(ConfigurationManager manager, AppConfigModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void run() {
        GiftDetailDb db = new GiftDetailDb(manager.getDbName()).open();
        try {
            db.clear();
            db.save(model, AppConfigModel.class.getName());
        } finally {
            // The finally block closes the database even if clear or save fails.
            db.close();
        }
    }
}
