package com.sina.engine.base.request.cache;

import com.sina.engine.base.request.model.TaskModel;

/**
 * The caller's own store for a request's results. When the builder reads the cache, onLoadCache
 * fills the task's return model before the network is asked; when it saves the cache, onSaveCache
 * gets each successful answer. Both run on the engine's background thread.
 */
public abstract class CacheCallback {
    /**
     * Gets the task after a successful answer, with its result and return model already set.
     */
    public abstract void onSaveCache(TaskModel taskModel);

    /**
     * Sets the task's return model from the store; it runs before the network is asked.
     */
    public abstract void onLoadCache(TaskModel taskModel);
}
