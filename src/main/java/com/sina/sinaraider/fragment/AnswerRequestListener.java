package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.DbTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Keeps the answers in the page's store: each answer got is saved, and a request is first answered
 * from the store.
 */
class AnswerRequestListener extends DbTaskCallback {
    final AnswerDetailFragment fragment;

    AnswerRequestListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveToDb(TaskModel taskModel) {
        // A reply with no model is not saved from here.
        if (taskModel.getReturnModel() != null) {
            fragment.saveToDb((AnswerDetailModel) taskModel.getReturnModel());
        }
    }

    @Override
    public void loadFromDb(TaskModel taskModel) {
        // Whatever the store returns becomes the reply, null included.
        taskModel.setReturnModel(fragment.loadFromDb());
    }
}
