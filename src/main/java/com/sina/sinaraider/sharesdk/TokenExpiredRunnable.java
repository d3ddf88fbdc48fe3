/*
 * A Runnable that loads the http_status_token_overdue string and shows it as a tip through every
 * UserCreditListener registered when it runs.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.UserCreditListener;

/**
 * Tells the screen in front that the user's token is no longer accepted.
 */
class TokenExpiredRunnable implements Runnable {
    final UserManager manager;
    final String guid;

    TokenExpiredRunnable(UserManager manager, String guid) {
        this.manager = manager;
        this.guid = guid;
    }

    @Override
    public void run() {
        // The string is resolved once per run, before the loop, so every listener gets the same
        // text.
        String text = RunningEnvironment.getInstance().getString(R.string.http_status_token_overdue);
        for (UserCreditListener l : RunningEnvironment.getInstance().getUIListeners(UserCreditListener.class)) {
            l.showTip(text);
        }
    }
}
