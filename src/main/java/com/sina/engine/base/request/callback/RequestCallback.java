package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * A CacheCallback that stores each successful answer and fills a task from the store.
 */
public abstract class RequestCallback extends CacheCallback {
    public abstract void onRequestSuccess(TaskModel taskModel);

    public abstract void fillFromCache(TaskModel taskModel);

    @Override
    public void onSaveCache(TaskModel taskModel) {
        onRequestSuccess(taskModel);
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        fillFromCache(taskModel);
    }
}
