package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

/**
 * Receives a request's result on the main thread.
 */
public interface RequestResultListener {
    /**
     * Can be called twice for one request: first with the cached result, then with the network's.
     */
    void resultCallBack(TaskModel taskModel);
}
