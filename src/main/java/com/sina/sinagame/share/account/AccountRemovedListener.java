package com.sina.sinagame.share.account;

import com.sina.sinagame.usercredit.AccountItem;

/**
 * A manager told when a signed-in account is removed.
 */
public interface AccountRemovedListener {
    /**
     * Called once per removed stored account, after it is gone from the database.
     */
    void onAccountRemoved(AccountItem removedUser);
}
