package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;

/**
 * The answer fetched again to load more comments: the page takes it as any answer, which asks for
 * the next page of comments.
 */
class AnswerRefreshCallback implements RequestResultListener {
    final AnswerDetailFragment fragment;

    AnswerRefreshCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Cleared before handing on, so another load of comments can start while this reply is
        // handled.
        fragment.loadingComments = false;
        fragment.resultCallBack(taskModel);
    }
}
