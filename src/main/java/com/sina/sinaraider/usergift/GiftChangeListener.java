/*
 * UI listener told when a guid's gift data for a game changes or is cleared, with a time.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.BaseUIListener;

import java.util.Date;

public interface GiftChangeListener extends BaseUIListener {

    void onChanged(String guid, String gameId, Date time);

    void onCleared(String guid, String gameId, Date time);

}
