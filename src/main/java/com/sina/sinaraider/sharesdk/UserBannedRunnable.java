/*
 * A Runnable that shows an alert through every registered UserCreditListener. The title comes from
 * the user_banned_title string, resolved once before the loop. The body is the message captured at
 * construction, passed as is, even when null.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.UserCreditListener;

/**
 * Tells the screen in front that the user is banned, with the text to show.
 */
class UserBannedRunnable implements Runnable {
    final UserManager manager;
    final String guid;
    final String message;

    UserBannedRunnable(UserManager manager, String guid, String message) {
        this.manager = manager;
        this.guid = guid;
        this.message = message;
    }

    @Override
    public void run() {
        String title = RunningEnvironment.getInstance().getString(R.string.user_banned_title);
        for (UserCreditListener l : RunningEnvironment.getInstance().getUIListeners(UserCreditListener.class)) {
            l.showAlertDialog(title, message);
        }
    }
}
