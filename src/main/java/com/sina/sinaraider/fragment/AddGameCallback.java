/*
 * Handles the reply to an add-game request from AddGameFragment. On a "200" result it shows a
 * confirmation, closes the dialog and calls the fragment's listener. Otherwise it shows the
 * server's message.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.support.R;

/**
 * The editors took the request: the dialog closes and its host is told; otherwise the server's
 * word is shown.
 */
class AddGameCallback implements RequestResultListener {
    final AddGameFragment fragment;

    AddGameCallback(AddGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Returns early when either j() or b() is null, since both are used below.
        if (fragment.j() == null || fragment.b() == null) {
            return;
        }
        // If the failure message is empty, TipToast shows nothing, and the dialog stays open.
        if (!"200".equals(taskModel.getResult())) {
            new TipToast(fragment.j()).setText(taskModel.getMessage()).show();
            return;
        }
        // The 0 passed here is Toast.LENGTH_SHORT.
        new TipToast(fragment.j()).setText(R.string.add_game_submitted, 0).show();
        fragment.b().dismiss();
        // The listener is optional. In ActionHostFragment, onSubmitted hides the add-game button.
        if (fragment.listener != null) {
            fragment.listener.onSubmitted();
        }
    }
}
