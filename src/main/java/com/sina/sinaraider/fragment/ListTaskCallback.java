/*
 * Connects the list request to the fragment's local cache. When a result arrives it saves it, and
 * when a cached page is read it loads one.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.InviteAnswerListModel;

import java.util.List;

class ListTaskCallback extends com.sina.engine.base.request.cache.CacheCallback {

    final InviteAnswerFragment fragment;

    ListTaskCallback(InviteAnswerFragment inviteAnswerFragment) {
        fragment = inviteAnswerFragment;
    }

    @Override
    public void onSaveCache(TaskModel taskModel) {
        // A first page clears the store before saving, so the cache then holds only the new first
        // page.
        if (taskModel.getPage() == 1) {
            fragment.clearCache();
        }
        final List<InviteAnswerListModel> models = (List<InviteAnswerListModel>) taskModel.getReturnModel();
        if (models != null && models.size() > 0) {
            fragment.saveToDb(models);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        // Reads the page given by the fragment's current item count. An empty read sets a null
        // result, which resultCallBack treats as no data.
        List<InviteAnswerListModel> returnList = fragment.loadFromDb();
        if (null != returnList && returnList.size() > 0) {
            taskModel.setReturnModel(returnList);
        } else {
            taskModel.setReturnModel(null);
        }
    }
}
