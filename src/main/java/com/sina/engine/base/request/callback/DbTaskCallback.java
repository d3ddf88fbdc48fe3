package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * A CacheCallback kept in a local database: each answer is saved, and a task is filled from the
 * store.
 */
public abstract class DbTaskCallback extends CacheCallback {
    public abstract void saveToDb(TaskModel taskModel);

    public abstract void loadFromDb(TaskModel taskModel);

    @Override
    public void onSaveCache(TaskModel taskModel) {
        // Saving and loading map straight onto the database methods, with no other work between.
        saveToDb(taskModel);
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        loadFromDb(taskModel);
    }
}
