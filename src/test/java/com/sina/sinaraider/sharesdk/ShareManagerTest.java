/*
 * Drives share panels on a MainActivity built by Robolectric. The gift page's one-key share must
 * pass the platform, id, title and web URL to ShareService, and must report success to its
 * ShareCallback only after WeChat's reply comes back through WXEntryActivity. ShareMenuHelper must
 * list only enabled methods and call the clicked method's listener. Panel items are found by their
 * visible text in the latest dialog.
 */
package com.sina.sinaraider.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.xjcs.wxapi.WXEntryActivity;

import apiserver.ApiServer;
import share.ShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Platforms the ShareCallback reported, in the order it reported them.
     */
    private final List<PlatformType> sharedTo = new ArrayList<PlatformType>();

    /** The main page's requests go to the server replacement. */
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    private static ViewGroup panelItems() {
        // The panel is taken to be the most recently shown dialog, so a test must read it right
        // after showing the panel.
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.myshare_select_list);
    }

    private static View item(String text) {
        ViewGroup items = panelItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                return items.getChildAt(i);
            }
        }
        // A missing label fails the test with its text instead of a null click.
        throw new AssertionError("no item " + text);
    }

    @Test
    public void aShareToWechatReachesTheServiceAndItsAnswerTheListener() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GiftShareHelper helper = ShareManager.getInstance().getGiftPageOneKeyShare(main, new ShareCallback() {
            @Override
            public void onShared(PlatformType platform) {
                sharedTo.add(platform);
            }
        });
        ShareSelectModel model = new ShareSelectModel();
        model.setTitle("仙剑传说礼包");
        model.setWeb_url("http://127.0.0.1/gift/g1");
        helper.setShareModel(model);
        helper.show(main, "g1");
        assertTrue(helper.isShowing());

        item("微信好友").performClick();
        assertFalse(helper.isShowing());
        // The last entry ShareService recorded is the share that this click made.
        ShareService.Share share = ShareService.shared().get(ShareService.shared().size() - 1);
        assertEquals("Wechat g1 仙剑传说礼包 http://127.0.0.1/gift/g1", share.platform + " " + share.id + " " + share.title + " " + share.webUrl);
        // Nothing is reported yet, because the callback waits for the reply delivered below.
        assertTrue(sharedTo.isEmpty());
        // WeChat answers through the app's WXEntryActivity.
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity with the reply delivers that reply. The activity finishes
        // itself, and the callback then hears Wechat.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals(PlatformType.Wechat, sharedTo.get(0));
    }

    @Test
    public void theMenuOffersOnlyTheEnabledMethodsWithAListener() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> clicked = new ArrayList<String>();
        ShareMenuHelper menu = new ShareMenuHelper(main);
        for (final ShareMethod method : ShareMethod.values()) {
            menu.setShareListener(method, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked.add(method.name());
                }
            });
        }
        // EDIT has a listener but is disabled, so it must not be listed.
        menu.setMethodEnabled(ShareMethod.EDIT, false);
        menu.setShareModel(new ShareSelectModel());
        menu.show(main, "a1");
        // Seven rows are expected once EDIT is off; a disabled method that is still shown, or a
        // dropped one, changes this count.
        assertEquals(5 + 2, panelItems().getChildCount());

        item("举报").performClick();
        // The click closes the menu and runs only the listener of the clicked method, here REPORT.
        assertFalse(menu.isShowing());
        assertEquals("[REPORT]", clicked.toString());
    }
}
