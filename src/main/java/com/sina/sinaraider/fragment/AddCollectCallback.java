/*
 * Handles the reply to a collect or uncollect request on an answer. On success it stores the new
 * state in the fragment's answer model, sets the collect icon's selected state and shows a
 * matching toast. On failure it shows the server's message.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;

/**
 * The answer was collected: its icon shows it.
 */
class AddCollectCallback implements RequestResultListener {
    final AnswerDetailFragment fragment;
    /**
     * The state to apply on success: true to collect, false to uncollect.
     */
    private final boolean collected;

    /**
     * The single-argument form is for collecting.
     */
    AddCollectCallback(AnswerDetailFragment fragment) {
        this(fragment, true);
    }

    AddCollectCallback(AnswerDetailFragment fragment, boolean collected) {
        this.fragment = fragment;
        this.collected = collected;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Returns without touching any view when the fragment reports p() as true or has no
        // activity.
        if (fragment.p() || fragment.getActivity() == null) {
            return;
        }
        // Only a result of "200" updates the model and the icon.
        if ("200".equals(taskModel.getResult())) {
            fragment.answerDetail.setHasCollect(collected);
            fragment.collectIcon.setSelected(collected);
            new TipToast(fragment.getActivity()).setText(collected ? "收藏成功" : "已取消收藏").show();
        } else {
            // If the server's message is empty, TipToast shows nothing.
            new TipToast(fragment.getActivity()).setText(taskModel.getMessage()).show();
        }
    }
}
