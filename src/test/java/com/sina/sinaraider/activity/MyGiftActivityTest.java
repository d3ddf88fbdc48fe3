/*
 * Robolectric tests of the user's gift-card screen, run against a local API server. A logged-in
 * user fetches two cards, and MyGiftActivity lists them and mirrors them into a local card
 * database. The user then deletes one card and then all of them, and each step is checked on the
 * screen, in the cache and in the server's record of deleted cards. cached reads the card database
 * directly and deletedAtTheServer reads the server's user record, so every assertion can compare
 * all three. The screen is always reached through GiftListActivity's entry button, which opens the
 * login screen when no one is logged in.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftCardModel;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before every test so that each fetch and deletion has a server to reach; nothing
        // in this class stops it.
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static List<GiftCardModel> cached() {
        // Opens the card database by its path on every call, so a polling loop sees rows that
        // another thread wrote since the last read.
        return new GiftDetailDb(DBConstant.USER_GIFT_CARD_DB_NAME.getPath()).queryAll(GiftCardModel.class);
    }

    /**
     * The ids of the cards the server keeps as deleted by the current user.
     */
    private static String deletedAtTheServer() throws Exception {
        // Finds the user record whose guid matches the current user and renders its deletedCards
        // value as a string. For example, after one deletion this is a JSON array holding one id
        // that starts with g3-.
        return atServer(() -> String.valueOf(atServer("users", "guid", UserManager.getInstance().getCurrentGuid()).get("deletedCards")));
    }

    /**
     * Taps the gift list's 我的礼包 and returns the screen it starts.
     */
    private Intent myGiftEntry() {
        // setup runs the gift list through its lifecycle, so its views exist before the click.
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        list.findViewById(R.id.tv_my_game_manager).performClick();
        // The click only records the intent; the caller either builds an activity from it or
        // inspects where it points.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receivedCardsAreListedAndCachedThenDeletedOneThenAll() throws Exception {
        UserManager users = UserManager.getInstance();
        // Logging out first means a user left over from an earlier test does not own the fetched
        // cards.
        users.logout();
        users.addSocialAccount("weibo_cards", "weibo_cards", null, null, PlatformType.SinaWeibo.name(), null, "token",
                null, 0, new Date(), null);
        users.login("weibo_cards", PlatformType.SinaWeibo, null);
        // Login completes asynchronously, and fetching before isLogin turns true would fetch with
        // no account.
        await(users::isLogin);
        // A one-slot array lets the anonymous listener increment a count that the test polls.
        final int[] received = new int[1];
        GiftFetchResultListener counter = new GiftFetchResultListener() {
            @Override
            public void onGiftFetchError(String account, String giftId) {
            }

            @Override
            public void onGiftFetchReceived(String account, String giftId, GiftResult giftResult) {
                // Only successful results count, so an error or a failed result leaves the count
                // short of two and the await below times out.
                received[0] += giftResult.isSuccess() ? 1 : 0;
            }
        };
        UserGiftManager.getInstance().fetchGift("g1", 0, counter);
        // g3 asks for a captcha, answered here as its dialog would
        UserGiftManager.getInstance().fetchGift("g3", 0, "7:7", counter);
        // Both fetches must succeed before the screen opens, so that it finds two cards to list.
        await(() -> received[0] == 2);

        // Built from the intent that the entry button started, so it carries whatever extras
        // GiftListActivity put on it.
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, myGiftEntry()).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.user_gift_main_list);
        final ListView rows = list.getRefreshableView();
        // the cache is read once: a reload rewrites it on another thread
        await(() -> {
            List<GiftCardModel> cards = cached();
            // The account check ties the cached cards to the login above, not just to any two
            // stored rows.
            return rows.getChildCount() == 2 && cards.size() == 2 && "weibo_cards".equals(cards.get(0).getAccount());
        });
        View first = rows.getChildAt(0);
        assertEquals("仙剑传说新手礼包", text(first, R.id.item_square_text));
        assertTrue(text(first, R.id.pop_column_exchange_num).startsWith("XJCS-NEW-"));
        assertEquals("2024-01-01  至 2030-12-31 23:59", text(first, R.id.item_square_timetext));
        // Outside select mode, a tap on a row opens the card's gift detail, keyed by its gift id
        // g1.
        first.findViewById(R.id.item_selector).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("giftdetailid"));

        // In select mode a tapped row is picked; delete removes it at the server, in the list and the cache.
        mine.findViewById(R.id.my_gift_select).performClick();
        // Picks the second row, the g3 card, as the list left afterwards holding only g1 shows.
        rows.getChildAt(1).findViewById(R.id.item_selector).performClick();
        mine.findViewById(R.id.my_gift_delete).performClick();
        // ... and the list reloads from the server once
        await(() -> {
            List<GiftCardModel> cards = cached();
            // The check on isRefreshing waits for the reload to finish, not only for the row count
            // to drop.
            return rows.getChildCount() == 1 && cards.size() == 1 && "g1".equals(cards.get(0).getAbsId())
                    && !list.isRefreshing();
        });
        // The server keeps the deleted card as g3- followed by one digit, and so far holds only
        // that id.
        assertTrue(deletedAtTheServer().matches("\\[\"g3-\\d\"]"));

        mine.findViewById(R.id.my_gift_delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows.getChildCount() == 0 && cached().isEmpty());
        // After delete-all is confirmed, the server's deleted list also holds the g1 card.
        assertTrue(deletedAtTheServer().contains("g1-"));
    }

    @Test
    public void loggedOutTheEntryOpensTheLogin() throws Exception {
        UserManager.getInstance().logout();
        // With no login, the entry button starts the login screen instead of the card list.
        assertEquals(LoginActivity.class.getName(), myGiftEntry().getComponent().getClassName());
    }

    @Test
    public void aRemovedAccountLosesItsCachedCards() throws Exception {
        // Writes an account record straight into the account database, so removeAccount has one to
        // remove without any login.
        new GiftDetailDb(DBConstant.ACCOUNTS_DB_NAME.getPath()).save(new AccountItem("qq_cards", null, null, null,
                PlatformType.QQ.name(), null, null, null, 0, new Date(), null), AccountItem.class.getName());
        for (String account : new String[]{"qq_cards", "other"}) {
            GiftCardModel card = new GiftCardModel();
            card.setAbsId("g1");
            card.setAccount(account);
            // Both cards share the gift id g1 under different accounts, so the check below shows
            // that removal goes by account, not by id.
            new GiftDetailDb(DBConstant.USER_GIFT_CARD_DB_NAME.getPath()).save(card, GiftCardModel.class.getName());
        }
        AccountManager.getInstance().removeAccount("qq_cards");
        // Awaited, so the cleanup may finish after removeAccount returns; only the other account's
        // card may remain.
        await(() -> cached().size() == 1 && "other".equals(cached().get(0).getAccount()));
    }
}
