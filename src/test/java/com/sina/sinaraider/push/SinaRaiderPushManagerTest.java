/*
 * Delivers push messages through the PushDelivery hook and checks the notifications the app posts,
 * the intents they fire and the recommendations PushManager keeps for them. message builds the
 * JSON payload: a title, a fixed content, and an extra holding the type code, the param and a mark
 * made of "m" plus the param. The first test follows a gift and a game message from delivery to
 * the screens they open and to the server's read marks; the second checks which notifications
 * remain when six messages arrive.
 */
package com.sina.sinaraider.push;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.loginByPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.GiftListActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import apiserver.ApiServer;
import push.PushDelivery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SinaRaiderPushManagerTest {

    /**
     * Values are spliced in without escaping, so callers pass ones free of quotes and backslashes.
     */
    private static String message(String title, String type, String param) {
        return "{\"mps\": {\"title\": \"" + title + "\", \"content\": \"%E7%82%B9%E5%87%BB%E6%9F%A5%E7%9C%8B\"},"
                + " \"extra\": {\"type\": \"" + type + "\", \"param\": \"" + param + "\", \"mark\": \"m" + param + "\"}}";
    }

    @Test
    public void deliveredMessagesShowAsNotificationsThatOpenTheirTypesScreen() throws Exception {
        ApiServer.start();
        UserManager.getInstance().logout();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String token = PushDelivery.register(main, "6021");
        // The device's token reaches the server, then (logged out) the default switches.
        await(() -> atServer(() -> ApiServer.data().getAsJsonObject("devices").has(token)
                && ApiServer.data().getAsJsonObject("devices").getAsJsonObject(token).has("switches")));
        // The switches string a logged-out device gets by default.
        assertEquals("11001", atServer(() -> ApiServer.data().getAsJsonObject("devices").getAsJsonObject(token).get("switches").getAsString()));
        // The first delivery is retried until deliver reports success; the later one is sent
        // straight away.
        await(() -> PushDelivery.deliver(message("新礼包", "7", "g1")));
        PushDelivery.deliver(message("游戏更新", "3", "14499"));
        // Running the main looper's queue lets the notifications be posted before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = main.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        // Each row holds title, intent action, type name, message id and target activity; type "7"
        // is expected to be the gift and "3" the game.
        String[][] expected = { { "新礼包", PushAssistant.ACTION_GIFTRECOMMENDATION, "TYPE_GIFT", "g1", GiftListActivity.class.getName() },
                { "游戏更新", PushAssistant.ACTION_GAMERECOMMENDATION, "TYPE_GAME", "14499", GameDetailActivity.class.getName() } };
        Recommendation game = null;
        Intent gameIntent = null;
        Intent giftIntent = null;
        // Notifications are expected in delivery order: gift at index 0, game at index 1.
        for (int i = 0; i < 2; i++) {
            Notification notification = shown.get(i);
            assertEquals(expected[i][0], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("点击查看", notification.extras.getString(Notification.EXTRA_TEXT));
            // Firing the content intent records the started activity on the application's shadow.
            notification.contentIntent.send();
            Intent started = shadowOf(app).getNextStartedActivity();
            // giftIntent keeps the first started intent, while gameIntent ends as the second.
            giftIntent = giftIntent == null ? started : giftIntent;
            gameIntent = started;
            assertEquals(expected[i][1], started.getAction());
            assertEquals(expected[i][2], RoyaltyIntentBuilder.getRoyalTypeName(started));
            assertEquals(expected[i][3], RoyaltyIntentBuilder.getRoyalMessages(started));
            assertEquals("m" + expected[i][3], RoyaltyIntentBuilder.getRoyalMarkedId(started));
            // Each type opens its own screen.
            assertEquals(expected[i][4],
                    app.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
            // The screen finds the recommendation the intent names.
            game = PushManager.getInstance().getRecommendation(RoyaltyIntentBuilder.getRoyalTypeName(started),
                    RoyaltyIntentBuilder.getRoyalIdentify(started));
            // After the loop, game holds the game message's recommendation, used below.
            assertEquals(expected[i][3], game.messageId);
        }
        // The gift list takes its recommendation: used once, it is no longer kept.
        Robolectric.buildActivity(GiftListActivity.class, giftIntent).setup();
        assertNull(PushManager.getInstance().getRecommendation("TYPE_GIFT", RoyaltyIntentBuilder.getRoyalIdentify(giftIntent)));

        // Seen by a logged-in user, the game's message is no longer kept and its mark is read at the server.
        loginByPhone("13900000009");
        PushManager.getInstance().removeRecommendation(game);
        assertNull(PushManager.getInstance().getRecommendation("TYPE_GAME", game.getUuid()));
        // The user's read marks must then list the game's mark, m14499.
        await(() -> atServer(() -> ApiServer.data().getAsJsonArray("users").toString()).contains("\"read\":[\"m14499\"]"));

        // The game's notification opens its detail page, on the game its message names.
        final GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, gameIntent).setup().get();
        // The name shown is the one the server gives for game 14499.
        await(() -> "仙剑传说".equals(((TextView) detail.findViewById(R.id.game_detail_titleinfo_name)).getText().toString()));
    }

    @Test
    public void theOldestMessageLeavesItsOwnTypesNotificationWhenASixthArrives() throws Exception {
        ApiServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PushDelivery.register(main, "6021");
        // One gift, then five games: six messages in all.
        await(() -> PushDelivery.deliver(message("旧礼包", "7", "g9")));
        for (int i = 1; i <= 5; i++) {
            PushDelivery.deliver(message("游戏更新" + i, "3", "1450" + i));
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Five notifications remain and all are games, so the oldest message, the gift, lost its
        // notification although no other gift arrived.
        assertEquals(5, shown.size());
        for (Notification notification : shown) {
            // The first four characters of each title are checked, for example "游戏更新3" gives
            // "游戏更新".
            assertEquals("游戏更新", notification.extras.getString(Notification.EXTRA_TITLE).substring(0, 4));
        }
    }
}
