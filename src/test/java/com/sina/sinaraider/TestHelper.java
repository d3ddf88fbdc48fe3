package com.sina.sinaraider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.sinaraider.sharesdk.UserManager;

import apiserver.ApiServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The plumbing the tests share: waiting on the main looper, the next screen, texts, logins and
 * the server replacement's store.
 */
public final class TestHelper {
    private TestHelper() {
    }

    /**
     * Runs the main looper until the condition holds, five seconds at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so one that already holds returns at once;
        // 500 rounds of 10 ms make the five-second bound.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the posted callbacks, which is how results delivered to
            // the UI thread arrive under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition first met on the last round still passes, and a miss
        // fails the test.
        assertTrue("condition not reached", condition.call());
    }

    /**
     * The screen the activity started last, set up.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the class named in the started intent, with that intent, so its extras reach the
        // screen; setup drives it through resume.
        T next = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Logs in through a platform as the account named and returns the user's guid.
     */
    public static String login(String account) throws Exception {
        UserManager.getInstance().login(account, "token", account, null);
        await(UserManager.getInstance()::isLogin);
        return UserManager.getInstance().getCurrentGuid();
    }

    /**
     * Logs out, then in with the phone through the SMS code the server keeps for it; returns the
     * server's user.
     */
    public static JsonObject loginByPhone(String phone) throws Exception {
        JsonObject sms = new JsonObject();
        sms.addProperty("code", "123456");
        // Written under the store's lock so that it does not race with a request the server is
        // handling.
        synchronized (ApiServer.data()) {
            ApiServer.data().getAsJsonObject("sms").add(phone, sms);
        }
        UserManager.getInstance().logout();
        // The code matches the one just stored for this phone.
        UserManager.getInstance().login(phone, "123456", null);
        await(UserManager.getInstance()::isLogin);
        return atServer("users", "guid", UserManager.getInstance().getCurrentGuid());
    }

    /**
     * The entry of the store's array whose field holds the value, or null.
     */
    public static JsonObject atServer(String array, String field, String value) {
        synchronized (ApiServer.data()) {
            for (JsonElement entry : ApiServer.data().getAsJsonArray(array)) {
                // A missing field throws here, and value must not be null.
                if (value.equals(entry.getAsJsonObject().get(field).getAsString())) {
                    return entry.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Reads the server replacement's store under its lock, as its endpoints run, so that no request
     * changes it meanwhile.
     */
    public static <T> T atServer(Callable<T> read) throws Exception {
        synchronized (ApiServer.data()) {
            return read.call();
        }
    }
}
