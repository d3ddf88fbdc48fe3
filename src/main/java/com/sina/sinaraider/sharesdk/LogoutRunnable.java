/*
 * A Runnable that loads the logout_success string and shows it as a tip through every registered
 * UserCreditListener. With none registered nothing is shown, but the string is still loaded.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.UserCreditListener;

/**
 * Tells the screen in front that the user logged out.
 */
class LogoutRunnable implements Runnable {
    final UserManager manager;

    LogoutRunnable(UserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String text = RunningEnvironment.getInstance().getString(R.string.logout_success);
        for (UserCreditListener l : RunningEnvironment.getInstance().getUIListeners(UserCreditListener.class)) {
            l.showTip(text);
        }
    }
}
