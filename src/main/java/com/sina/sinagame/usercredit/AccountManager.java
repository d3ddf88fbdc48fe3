package com.sina.sinagame.usercredit;

import android.content.Intent;

/**
 * The maker's account module: the accounts signed in through third-party platforms.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * A platform's sign-in screen answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
