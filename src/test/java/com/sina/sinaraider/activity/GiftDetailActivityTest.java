/*
 * Exercises the gift flow under Robolectric against the local ApiServer. The main page's gift
 * entry opens GiftListActivity, whose row opens GiftDetailActivity, and that screen's receive
 * button fetches a code that shows in a popup window. Helpers build the detail from an intent and
 * wait for the receive button's label, read the latest popup from the application's shadow, add
 * gifts to the served store by copying g1, and look up which pool code the server gave the current
 * user. Tests cover plain, image-code, captcha and tao fetches, following the game from the result
 * popup, the countdown timer and a logged-out tap.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.loginByPhone;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.request.process.CheckStatusManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usergift.GiftAttentionedManager;
import com.sina.sinaraider.usergift.GiftFetchResultListener;
import com.sina.sinaraider.usergift.GiftResult;
import com.sina.sinaraider.usergift.UserGiftManager;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {
    /**
     * The Robolectric application, read again in each setUp; popups, started intents and the
     * clipboard are all taken from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static GiftDetailActivity detail(Intent intent) throws Exception {
        final GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        // A non-empty label on the receive button is taken as the sign that the gift detail has
        // loaded from the server.
        await(() -> text(activity.getWindow().getDecorView(), R.id.gift_detail_receive_card).length() > 0);
        return activity;
    }

    private static GiftDetailActivity detail(String giftId) throws Exception {
        return detail(new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class)
                .putExtra("giftdetailid", giftId).putExtra("origin_type", 0));
    }

    private PopupWindow popup() {
        // Only the most recent popup is returned, so after a second fetch this reads the latest
        // window, not an earlier one.
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Waits for the result popup to show the code in its view of this id.
     */
    private String awaitCode(final int id) throws Exception {
        // The && chain short-circuits, so getContentView is reached only once a showing popup
        // exists, and text is read only once the view of that id is in it; popup() is called
        // afresh on every poll.
        await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null
                && text(popup().getContentView(), id).length() > 0);
        return text(popup().getContentView(), id);
    }

    private static JsonObject gift(String giftId) {
        return atServer("gifts", "absId", giftId);
    }

    /**
     * Serves under the id a copy of g1 with the fields given, outside the game's list.
     */
    private static void serveGift(String giftId, String fields) {
        // Locking the served store keeps the server from reading the gifts array while the new
        // gift is built and added.
        synchronized (ApiServer.data()) {
            // deepCopy leaves g1 itself unchanged for the other tests that fetch it.
            JsonObject gift = gift("g1").deepCopy();
            gift.addProperty("absId", giftId);
            gift.addProperty("gameId", "0");
            // Each top-level key of fields replaces or adds that property, so {"pauseLing": 1}
            // sets only pauseLing and keeps the rest of g1.
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(fields).getAsJsonObject().entrySet()) {
                gift.add(field.getKey(), field.getValue());
            }
            ApiServer.data().getAsJsonArray("gifts").add(gift);
        }
    }

    /**
     * The code the server handed this user from the gift's pool.
     */
    private static String heldCode(String giftId, String field) throws Exception {
        // holders maps a guid to an index into pool, so holders {guid: 2} gives pool[2] read at
        // the given field, such as redeemCode or password.
        return atServer(() -> {
            JsonObject gift = gift(giftId);
            int index = gift.getAsJsonObject("holders").get(UserManager.getInstance().getCurrentGuid()).getAsInt();
            return gift.getAsJsonArray("pool").get(index).getAsJsonObject().get(field).getAsString();
        });
    }

    @Test
    public void mainPageOpensTheGiftListWhoseRowOpensTheDetail() throws Exception {
        QaManager.getInstance().setProloguePassed();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The gift entry depends on the server's check status, so that status is awaited first;
        // the pause and resume then make the page show the entry.
        await(() -> CheckStatusManager.getInstance().isGiftEnabled(app));
        main.pause().resume();
        View entry = main.get().findViewById(R.id.single_game_gift);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();

        // Robolectric does not start the next activity itself, so the intent the click recorded is
        // taken from the application and built into GiftListActivity by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        final GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class, started).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.gift_list)).getRefreshableView();
        // Rows appear only after the list arrives, so the child count is awaited.
        await(() -> rows.getChildCount() > 0);
        assertEquals("仙剑传说礼包", text(list.getWindow().getDecorView(), R.id.title_text));
        View row = rows.getChildAt(0);
        assertEquals("仙剑传说新手礼包", text(row, R.id.item_square_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_square_event_btn).getVisibility());
        row.performClick();

        GiftDetailActivity detail = detail(shadowOf(app).getNextStartedActivity());
        assertEquals("仙剑传说新手礼包", text(detail.getWindow().getDecorView(), R.id.gift_detail_name));
        // The gift's content is loaded into the WebView as HTML data, which the shadow records for
        // this check.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.gift_detail_content_webview))
                .getLastLoadDataWithBaseURL().data.contains("<span>金币x1000</span>"));
    }

    @Test
    public void activationTextWithoutLinksIsShownWithItsImages() throws Exception {
        // The content holds an <!--IMG_0--> marker and one image with a desc; the page is expected
        // to keep the text and show that desc in an em element.
        serveGift("g5", "{\"activateDescription\": {\"content\": \"打开福利页<!--IMG_0-->\", \"images\": "
                + "[{\"url\": \"http://127.0.0.1/step.png\", \"desc\": \"兑换步骤\", \"width\": 100, \"height\": 50}]}}");
        GiftDetailActivity detail = detail("g5");
        String page = shadowOf((WebView) detail.findViewById(R.id.gift_detail_content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("打开福利页") && page.contains("<em>兑换步骤</em>"));
    }

    @Test
    public void countdownStopsWhenTheScreenCloses() throws Exception {
        // An hour ahead, so the countdown is running and cannot reach zero during the test; the
        // time is formatted in the device's default zone.
        String inAnHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000L));
        serveGift("g6", "{\"pauseLing\": 1, \"nextFetchTime\": \"" + inAnHour + "\"}");
        ActivityController<GiftDetailActivity> controller = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent(app, GiftDetailActivity.class).putExtra("giftdetailid", "g6").putExtra("origin_type", 0)).setup();
        final View button = controller.get().findViewById(R.id.gift_detail_receive_card);
        // With pauseLing 1 and a future nextFetchTime, the button shows a countdown instead of the
        // receive label.
        await(() -> text(button).startsWith("距离下次发号还有"));
        String shown = text(button);
        controller.pause().stop().destroy();
        // Three seconds of looper time would tick the countdown several times if it were still
        // running, so an unchanged label shows that the destroy stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(button));
    }

    @Test
    public void receivedCodeIsShownAndCopiedAndHeldAfterwards() throws Exception {
        // Each test logs in with a different phone number, so a code held by one test's user
        // cannot make another test's fetch report it as already received.
        loginByPhone("13900000101");
        GiftDetailActivity detail = detail("g1");
        assertEquals("领号", text(detail.getWindow().getDecorView(), R.id.gift_detail_receive_card));
        detail.findViewById(R.id.gift_detail_receive_card).performClick();

        String code = awaitCode(R.id.pop_column_exchange_num);
        // The shown code must be the one the server recorded for this user, not just any code from
        // the pool.
        assertEquals(heldCode("g1", "redeemCode"), code);
        assertEquals(code, text(detail.getWindow().getDecorView(), R.id.gift_detail_cardinfo_number));
        detail.findViewById(R.id.gift_detail_copy_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the code on the system clipboard as the first item of its primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Asked again, the server answers that the user holds a code of the gift.
        final GiftResult[] again = new GiftResult[1];
        // A second fetch goes straight through UserGiftManager without the screen, and its result
        // is carried out through a one-slot array.
        UserGiftManager.getInstance().fetchGift("g1", 0, new GiftFetchResultListener() {
            @Override
            public void onGiftFetchError(String account, String giftId) {
            }

            @Override
            public void onGiftFetchReceived(String account, String giftId, GiftResult giftResult) {
                again[0] = giftResult;
            }
        });
        await(() -> again[0] != null);
        assertFalse(again[0].isSuccess());
        assertEquals("你已经领取过该礼包", again[0].getMessage());
    }

    @Test
    public void imageCodeAndCaptchaAreAnsweredBeforeTheCode() throws Exception {
        loginByPhone("13900000102");
        GiftDetailActivity detail = detail("g2");
        detail.findViewById(R.id.gift_detail_receive_card).performClick();
        // g2 first asks for an image code, shown as a popup with the pop_code_text field, before
        // any code is given.
        await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.pop_code_text) != null);
        View codeWindow = popup().getContentView();
        // The server keeps the image code it issued for each guid, so the test reads it there
        // instead of from the image.
        String issued = atServer(() -> gift("g2").getAsJsonObject("imageCodes").get(UserManager.getInstance().getCurrentGuid()).getAsString());
        ((EditText) codeWindow.findViewById(R.id.pop_code_text)).setText(issued);
        codeWindow.findViewById(R.id.pop_button_confirm).performClick();
        // This gift gives both a card number and a password, each taken from the user's pool
        // entry.
        String card = awaitCode(R.id.pop_column_card_num);
        assertEquals(heldCode("g2", "redeemCode"), card);
        assertEquals(heldCode("g2", "password"), text(popup().getContentView(), R.id.pop_column_pwd_num));

        // The captcha's dialog shows a challenge; typed back, the fetch is sent again with it.
        popup().dismiss();
        detail = detail("g3");
        detail.findViewById(R.id.gift_detail_receive_card).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every non-digit is stripped from the dialog's message, so a message such as "abc 12 d3"
        // gives "123" as the typed answer.
        String challenge = shadowOf(captcha).getMessage().toString().replaceAll("\\D", "");
        ((EditText) captcha.findViewById(android.R.id.edit)).setText(challenge);
        captcha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String code = awaitCode(R.id.pop_column_exchange_num);
        assertEquals(heldCode("g3", "redeemCode"), code);
    }

    @Test
    public void taoHandsOutAGivenCodeAndThePopupFollowsThenUnfollowsTheGame() throws Exception {
        loginByPhone("13900000103");
        final String guid = UserManager.getInstance().getCurrentGuid();
        GiftDetailActivity detail = detail("g4");
        assertEquals("淘号", text(detail.getWindow().getDecorView(), R.id.gift_detail_receive_card));
        detail.findViewById(R.id.gift_detail_receive_card).performClick();
        // The tao code is recognised by its OPEN-000 prefix, and the result popup also shows its
        // again button.
        assertTrue(awaitCode(R.id.pop_column_exchange_num).startsWith("OPEN-000"));
        View result = popup().getContentView();
        assertEquals(View.VISIBLE, result.findViewById(R.id.pop_button_again).getVisibility());

        // The follow box starts unticked for a game not yet followed; its state takes effect when
        // the popup's close icon is clicked.
        CheckBox follow = (CheckBox) result.findViewById(R.id.markbox);
        assertFalse(follow.isChecked());
        follow.setChecked(true);
        result.findViewById(R.id.close_icon).performClick();
        await(() -> followsTheGame(guid));
        // Besides the server, the local GiftAttentionedManager must record the game for this guid
        // with attentioned set to 1.
        await(() -> !GiftAttentionedManager.getInstance().list(guid).isEmpty()
                && GiftAttentionedManager.getInstance().list(guid).get(0).getAttentioned() == 1);

        // Tao-ed again, the popup shows the game followed, and unticked it unfollows.
        detail.findViewById(R.id.gift_detail_receive_card).performClick();
        awaitCode(R.id.pop_column_exchange_num);
        // follow and result still point at the first popup's views, so these lines rely on the
        // popup reusing its content view; the box shows checked because the game is now followed.
        assertTrue(follow.isChecked());
        follow.setChecked(false);
        result.findViewById(R.id.close_icon).performClick();
        await(() -> !followsTheGame(guid));
    }

    private static boolean followsTheGame(String guid) throws Exception {
        // Turns the user's giftGames value at the server to text and looks for the game id in it.
        return atServer(() -> String.valueOf(atServer("users", "guid", guid).get("giftGames"))).contains("14499");
    }

    @Test
    public void receivingLoggedOutOpensTheLogin() throws Exception {
        // setUp in this class does not log out, so this test does it itself before tapping
        // receive.
        UserManager.getInstance().logout();
        GiftDetailActivity detail = detail("g1");
        detail.findViewById(R.id.gift_detail_receive_card).performClick();
        // Receiving needs a user, so the tap starts LoginActivity instead of a fetch.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
