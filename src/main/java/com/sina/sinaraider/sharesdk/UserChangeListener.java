package com.sina.sinaraider.sharesdk;

/**
 * Told when the user has logged out.
 */
public interface UserChangeListener {
    /**
     * The item is the user that was removed at logout.
     */
    void onUserRemoved(UserItem item);
}
