package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
     * Runs the action while the device is online; otherwise tells the user the network is away.
     */
    public CardReceiveDialog(Activity activity, Runnable action) {
        this(activity);
        // getActiveNetworkInfo is null when there is no network. isConnected is checked too, since
        // a present network may still be connecting.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Runs on the caller's thread, inside the constructor.
            action.run();
        } else {
            onConnectionClosed();
        }
    }

    /**
     * The network is back: nothing to tell.
     */
    public void onConnectionChanged(ConnectionType connectionType) {
    }

    public void onConnectionClosed() {
        // Posted to the UI thread, so this may be called from any thread.
        RunningEnvironment.getInstance().runOnUiThread(new NetworkErrorTask(this));
    }
}
