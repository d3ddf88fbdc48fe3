package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;

/**
 * Tells the user of the network's state on an activity.
 */
public class CardReceiveDialog {
    final Activity activity;

    public CardReceiveDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The network is back: nothing to tell.
     */
    public void onConnectionChanged(ConnectionType connectionType) {
    }

    public void onConnectionClosed() {
        RunningEnvironment.getInstance().runOnUiThread(new NetworkErrorTask(this));
    }
}
