package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Told, on the main thread, how a login ended.
 */
public interface LoginListener {
    void onLoginSuccess(String guid, PlatformType platform, UserItem item, String result, String message, TaskModel taskModel);

    /**
     * A failure carries the userId tried, not a guid, and no user item.
     */
    void onLoginFailure(String userId, PlatformType platform, String result, String message);
}
