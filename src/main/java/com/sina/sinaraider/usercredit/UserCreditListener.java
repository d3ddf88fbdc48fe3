package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * Asks the screen in front to show a loading dialog, an alert or a tip.
 */
public interface UserCreditListener extends BaseUIListener {
    void showLoadingDialog(String content);

    void showAlertDialog(String title, String content);

    /**
     * Every registered screen gets each call; see QaManager.handelCreditWithinAnswerPage.
     */
    void showTip(String tip);
}
