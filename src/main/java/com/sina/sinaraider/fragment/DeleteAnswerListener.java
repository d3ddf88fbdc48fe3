/*
 * Takes a delete through three callbacks in order: the click opens a confirm dialog, the dialog's
 * positive button sends the delete request, and the request's result either notifies listeners and
 * closes the page or shows the server's message.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.dialog.ConfirmDialogBuilder;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * The share menu's delete: once confirmed the answer is deleted at the server, the screens hear
 * of it and the page closes.
 */
class DeleteAnswerListener implements View.OnClickListener, DialogInterface.OnClickListener, RequestResultListener {
    final AnswerDetailFragment fragment;

    DeleteAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialogBuilder(fragment.getActivity()).setTitle("提示").setMessage("确认删除这个回答吗？")
                .setPositiveButton("确定", this).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is given this listener, so which needs no check.
        RequestAnswerOperator.deleteAnswer(fragment.answerId, this);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The result can arrive after the page is gone, and then nothing touches the activity.
        if (fragment.p() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Success is only the result string "200"; any other result shows the message the task
        // carries.
        if ("200".equals(taskModel.getResult())) {
            new TipToast(fragment.getActivity()).setText("删除成功").show();
            // Listeners get the game, question and answer ids before the page finishes.
            QaManager.getInstance().manualNotifyQaChanged(fragment.gameId, fragment.questionId, fragment.answerId);
            fragment.finishActivity();
        } else {
            new TipToast(fragment.getActivity()).setText(taskModel.getMessage()).show();
        }
    }
}
