/*
 * Drives the settings screen under Robolectric against the local API server, each test starting
 * from a newly built main activity with no user logged in. Every test reaches settings through the
 * main menu and then checks one setting by its visible result: a toast for the update check, the
 * server's device record and shared preferences for the push switch, the article HTML for the text
 * size, and the feedback list for a sent reply. Server-side data is read only inside atServer.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.umeng.fb.model.Reply;

import apiserver.ApiServer;
import push.PushDelivery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MainActivity main;

    /**
     * The server is started before the main activity is built, so the activity's startup already
     * has a server to talk to; logging out first means each test begins without a user, whatever
     * an earlier test left.
     */
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        UserManager.getInstance().logout();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicking the menu item on the shadow only records the started intent; next(main) is relied
     * on to turn that recorded start into the running settings activity.
     */
    private SettingActivity openSettings() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return next(main);
    }

    @Test
    public void updateCheckWithTheSameVersionAnswersNoUpdate() throws Exception {
        SettingActivity settings = openSettings();
        // Cleared so that a toast left by an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        settings.findViewById(R.id.setting_check_update).performClick();
        // Awaited rather than asserted at once, since the answer to the update check may arrive
        // after the click returns.
        await(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushSwitchTurnedOffReachesTheServer() throws Exception {
        final String token = PushDelivery.register(main, "6021");
        final JsonObject devices = atServer(() -> ApiServer.data().getAsJsonObject("devices"));
        // The click below must change a device the server already knows, so this waits until the
        // registered token has a switches entry there.
        await(() -> atServer(() -> devices.has(token) && devices.getAsJsonObject(token).has("switches")));
        openSettings().findViewById(R.id.setting_push_new_answer).performClick();
        // The push manager outlives a test, so the token it sends may be an earlier test's: any
        // device will do, as no other test turns new answers off.
        await(() -> atServer(devices::toString).contains("\"switches\":\"10001\""));
        // The switch is also kept locally; the default of true makes a missing key fail this check
        // instead of passing it.
        assertFalse(main.getSharedPreferences("pushSetting", 0).getBoolean("pushNewAnswer", true));
    }

    @Test
    public void chosenTextSizeFillsTheArticleWhoseRelatedArticleOpensItsOwn() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_text_size).performClick();
        // The third radio button is the one that must yield the s_large body class asserted below.
        TextSettingActivity textSetting = next(settings);
        ((RadioGroup) textSetting.findViewById(R.id.text_size_group)).getChildAt(2).performClick();

        // The article is built straight from an intent; only the article id extra is set.
        Intent intent = new Intent(main, RaiderDetailActivity.class).putExtra("news_detail_newsid", "r1");
        RaiderDetailActivity article = Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) article.findViewById(android.R.id.content)).getChildAt(0);
        // The HTML is loaded after the article arrives, so its presence is awaited before reading
        // it.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<body class=\"s_large\""));
        // These three titles are the related articles that r1's page must list.
        assertTrue(html.contains("新手入门攻略") && html.contains("门派一览") && html.contains("副本通关攻略"));

        // The page's client is called as a tap on the first related link would call it; it must
        // start a new article screen for r2.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "raider://RecommendTagAID_0");
        Intent related = shadowOf(article).getNextStartedActivity();
        assertEquals("r2", related.getStringExtra("news_detail_newsid"));
        // The related article has no image list and its image group's picture no title: its body
        // shows whole, the group by its picture's description.
        RaiderDetailActivity second = Robolectric.buildActivity(RaiderDetailActivity.class, related).setup().get();
        WebView secondWeb = (WebView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> shadowOf(secondWeb).getLastLoadDataWithBaseURL() != null);
        String secondHtml = shadowOf(secondWeb).getLastLoadDataWithBaseURL().data;
        assertTrue(secondHtml.contains("首领血量过半时躲开红圈。") && secondHtml.contains("ImageGroupID_0") && secondHtml.contains("红圈位置"));
    }

    @Test
    public void feedbackReplyIsSentAndListedWithTheCannedAnswer() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = next(settings);
        // The pull-to-refresh wrapper holds the ListView whose adapter is checked.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) feedback.findViewById(R.id.feedback_item_list)).getRefreshableView();
        // One entry is already listed before anything is sent.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Sending with an empty field only shows the prompt toast; the list stays at one entry.
        feedback.findViewById(R.id.feddback_send_button).performClick();
        await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) feedback.findViewById(R.id.feedback_content_edit)).setText("闪退了---两次");
        feedback.findViewById(R.id.feddback_send_button).performClick();
        // Sending grows the list from 1 to 3: the user's reply at index 1 and the canned answer at
        // index 2, the latter held as a plain String rather than a Reply.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("闪退了---两次", ((Reply) list.getAdapter().getItem(1)).getContent());
        // The user's reply in the user's bubble, the canned answer in the staff's.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.reply_user_item).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.reply_sales_item).getVisibility());
        assertTrue(((String) list.getAdapter().getItem(2)).contains("谢谢您的反馈"));
    }
}
