/*
 * Runs a platform sign-in and keeps the resulting accounts in a db4o store, treating the last one
 * stored as current. authorize records one pending platform and listener. The host activity must
 * forward its result to onActivityResult, which turns it into an AccountItem, saves it and tells
 * the listener. removeAccount deletes accounts by user name and tells every registered
 * AccountRemovedListener.
 */
package com.sina.sinagame.usercredit;

import android.app.Activity;
import android.content.Intent;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinagame.share.account.AccountRemovedListener;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.DBConstant;

import java.util.Date;
import java.util.List;

import signin.SignInActivity;

/**
 * The accounts signed in with a platform, kept in accounts.db4o; the newest is the current one.
 * A sign-in opens the platform's sign-in screen, whose answer comes back through the host
 * activity's onActivityResult.
 */
public class AccountManager {
    /**
     * Marks a result as belonging to this manager; onActivityResult ignores any other request
     * code.
     */
    static final int REQUEST_SIGN_IN = 0x5a10;

    private static final AccountManager instance = new AccountManager();

    /**
     * Only one sign-in can be pending at a time. A second authorize before the first result
     * arrives replaces the first listener, which then hears nothing.
     */
    private PlatformType pendingPlatform;
    private AuthorizeListener pendingListener;

    public static AccountManager getInstance() {
        return instance;
    }

    private AccountManager() {
    }

    /**
     * Opens a new handle on the accounts database file on every call.
     */
    private GiftDetailDb db() {
        return new GiftDetailDb(DBConstant.ACCOUNTS_DB_NAME.getPath());
    }

    /**
     * Opens the platform's sign-in; the listener hears the account or the cancel.
     */
    public void authorize(Activity activity, PlatformType platform, AuthorizeListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
        SignInActivity.start(activity, platform.name(), REQUEST_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also ignores a repeated or stray result once the pending sign-in has been handled.
        if (requestCode != REQUEST_SIGN_IN || pendingListener == null) {
            return;
        }
        PlatformType platform = pendingPlatform;
        AuthorizeListener listener = pendingListener;
        // Cleared before the listener runs, so the listener may start another authorize.
        pendingPlatform = null;
        pendingListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onAuthorizeCanceled(platform);
            return;
        }
        // Only the account, nickname and token come from the result; lastSync is set to now and
        // priority to 0. The result must carry an account extra, because the match below calls
        // equals on it.
        AccountItem account = new AccountItem(data.getStringExtra(SignInActivity.EXTRA_ACCOUNT),
                data.getStringExtra(SignInActivity.EXTRA_NICKNAME), null, null, platform.name(), null,
                data.getStringExtra(SignInActivity.EXTRA_TOKEN), null, 0, new Date(), null);
        final String name = account.getUserName();
        db().save(account, new Predicate<AccountItem>() {
            @Override
            public boolean match(AccountItem candidate) {
                return name.equals(candidate.getUserName());
            }
        }, AccountItem.class.getName());
        listener.onAuthorized(account);
    }

    private AccountItem getCurrentAccountItem() {
        List<AccountItem> accounts = db().queryAll(AccountItem.class);
        // The last item from queryAll counts as current. An empty store gives null, which both
        // getters below pass on.
        return accounts.isEmpty() ? null : accounts.get(accounts.size() - 1);
    }

    public String getCurrentAccount() {
        AccountItem item = getCurrentAccountItem();
        return item != null ? item.getAccount() : null;
    }

    public String getCurrentAccountAvatar() {
        AccountItem item = getCurrentAccountItem();
        return item != null ? item.getAvatar() : null;
    }

    /**
     * Forgets the account and tells the managers that listen for removed accounts.
     */
    public void removeAccount(final String account) {
        // A null name removes nothing and tells no one.
        if (account == null) {
            return;
        }
        Predicate<AccountItem> named = new Predicate<AccountItem>() {
            @Override
            public boolean match(AccountItem candidate) {
                return account.equals(candidate.getUserName());
            }
        };
        GiftDetailDb db = db();
        // Queried before removal so the listeners still receive the removed items. Each listener
        // hears about each item, so two matches and three listeners make six calls.
        List<AccountItem> removed = db.query(AccountItem.class, named);
        db.remove(named, AccountItem.class.getName());
        for (AccountItem item : removed) {
            for (AccountRemovedListener l : RunningEnvironment.getInstance().getManagers(AccountRemovedListener.class)) {
                l.onAccountRemoved(item);
            }
        }
    }
}
