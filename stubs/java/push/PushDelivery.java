// Stand-in for the push delivery service: gives the device its token and hands the app the messages sent to it.
package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device gets one token per app (kept across starts); once the app has started its receiver,
 * deliver hands it a message as the service would.
 */
public class PushDelivery {
    private static Receiver receiver;

    /**
     * Takes the messages delivered to the app.
     */
    public interface Receiver {
        void onMessage(String message);
    }

    public static String register(Context context, String clientId) {
        SharedPreferences prefs = context.getSharedPreferences("push_delivery", Context.MODE_PRIVATE);
        String token = prefs.getString(clientId, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(clientId, token).apply();
        }
        return token;
    }

    public static synchronized void start(String clientId, Receiver appReceiver) {
        receiver = appReceiver;
    }

    /**
     * Hands the app a message {"mps": {"title", "display", "content"}, "extra": {"type", "param",
     * "mark", ...}}; false while the app has no receiver started.
     */
    public static synchronized boolean deliver(String message) {
        if (receiver == null) {
            return false;
        }
        receiver.onMessage(message);
        return true;
    }
}
