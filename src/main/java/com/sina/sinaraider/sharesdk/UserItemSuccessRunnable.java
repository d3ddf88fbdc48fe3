/*
 * Holds everything a successful login produced so the success callback can run later as a task.
 * That is the guid, platform, user item, server result, message and task model. Running it passes
 * them unchanged, in that order, to the listener's onLoginSuccess.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;

class UserItemSuccessRunnable implements Runnable {
    final UserManager manager;
    final LoginListener listener;
    final String guid;
    final PlatformType platform;
    final UserItem item;
    final String result;
    final String msg;
    final TaskModel taskModel;

    UserItemSuccessRunnable(UserManager manager, LoginListener listener, String guid, PlatformType platform, UserItem item,
                            String result, String msg, TaskModel taskModel) {
        this.manager = manager;
        this.listener = listener;
        this.guid = guid;
        this.platform = platform;
        this.item = item;
        this.result = result;
        this.msg = msg;
        this.taskModel = taskModel;
    }

    @Override
    public void run() {
        // Without a listener the stored values are simply dropped.
        if (listener != null) {
            listener.onLoginSuccess(guid, platform, item, result, msg, taskModel);
        }
    }
}
