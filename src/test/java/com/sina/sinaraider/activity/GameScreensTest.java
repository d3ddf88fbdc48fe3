/*
 * Drives the game screens end to end under Robolectric against the local ApiServer. MainActivity
 * loads the served game, and its row opens GameDetailActivity, whose follow button changes the
 * user's "attends" record at the server. GameAttentionActivity then lists that game and deletes
 * it. Other tests advance the main looper's clock to start the package scan and check its progress
 * dialog, badge and recommendations, or open ImageBrowseActivity from the detail to save a
 * screenshot. Each test starts logged out with the prologue marked passed, and the helpers wait
 * until the served game has loaded before clicking.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.login;
import static com.sina.sinaraider.TestHelper.next;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.handmark.pulltorefresh.library.PullToRefreshDragSortListView;
import com.sina.sinaraider.custom.photodraweeview.PhotoDraweeView;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreensTest {
    /**
     * Id of the one game the served data shows on the main page; it is looked up in the attends
     * list and in scan results.
     */
    private static final String GAME = "14499";

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Each test starts logged out; tests that need a user log in themselves, and
        // aFollowMadeLoggedOutIsSyncedAtLogin depends on having no user at first.
        UserManager.getInstance().logout();
        // Marking the prologue passed lets MainActivity open on the game page instead of the guide
        // that guideShowsOnFirstLaunchOnly sees on a first launch.
        QaManager.getInstance().setProloguePassed();
    }

    private static MainActivity launchMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed before a click: the attention manager must know GAME's name,
        // and the title view must be inflated, since openDetail clicks that title's parent.
        await(() -> GameAttentionManager.getInstance().getGameNameById(GAME) != null
                && main.findViewById(R.id.single_game_title) != null);
        return main;
    }

    /** The main page's game opens its detail. */
    private static GameDetailActivity openDetail(MainActivity main) throws Exception {
        ((View) main.findViewById(R.id.single_game_title).getParent()).performClick();
        // next hands back the activity the click started from main; the title is awaited because
        // the detail's fields fill in asynchronously.
        GameDetailActivity detail = next(main);
        await(() -> "仙剑传说".equals(text(detail.findViewById(R.id.game_detail_titleinfo_name))));
        return detail;
    }

    private static boolean followsAtServer(String guid) throws Exception {
        // Turns the user's "attends" value at the server to text and looks for the id in quotes,
        // so an id such as "144990" would not count as a match for 14499.
        return atServer(() -> String.valueOf(atServer("users", "guid", guid).get("attends"))).contains("\"" + GAME + "\"");
    }

    @Test
    public void followedFromTheDetailShowsInTheFollowedGamesAndIsDeletedThere() throws Exception {
        String guid = login("game_fan");
        MainActivity main = launchMain();
        GameDetailActivity detail = openDetail(main);
        assertEquals("类型： 角色扮演", text(detail.findViewById(R.id.game_detail_titleinfo_type)));
        assertEquals("画面精美\n剧情丰富", text(detail.findViewById(R.id.game_detail_intruduction_advantage)));
        TextView collect = (TextView) detail.findViewById(R.id.game_detail_collect);
        assertEquals("关注", text(collect));
        collect.performClick();
        // The label change is awaited rather than asserted at once, since the follow completes
        // asynchronously; after it, the server record is expected to hold the game.
        await(() -> "取消关注".equals(text(collect)));
        assertTrue(followsAtServer(guid));

        // clickMenuItem fires main's options menu item directly, and next picks up the
        // GameAttentionActivity that it starts.
        shadowOf(main).clickMenuItem(R.id.menu_attention);
        GameAttentionActivity attention = next(main);
        ListView list = ((PullToRefreshDragSortListView) attention.findViewById(R.id.list)).getRefreshableView();
        assertEquals(1, list.getCount());
        assertEquals("仙剑传说", text(list.getChildAt(0).findViewById(R.id.tv_title)));

        // In manage mode every game is deleted after the confirm dialog, at the server too.
        attention.getManageButton().performClick();
        assertEquals("完成", text(attention.getManageButton()));
        attention.findViewById(R.id.delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the count to fall to the header count, rather than to zero, means every game
        // row is gone whatever headers the pull-to-refresh list adds.
        await(() -> !followsAtServer(guid) && list.getCount() == list.getHeaderViewsCount());
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // With nothing left to manage, the manage button is hidden.
        assertEquals(View.GONE, attention.getManageButton().getVisibility());
    }

    @Test
    public void aGameIsPickedForDeletingByItsRowAndNotByACheckOfAnEarlierManageMode() throws Exception {
        String guid = login("game_picker");
        MainActivity main = launchMain();
        GameDetailActivity detail = openDetail(main);
        detail.findViewById(R.id.game_detail_collect).performClick();
        await(() -> followsAtServer(guid));
        shadowOf(main).clickMenuItem(R.id.menu_attention);
        GameAttentionActivity attention = next(main);
        ListView list = ((PullToRefreshDragSortListView) attention.findViewById(R.id.list)).getRefreshableView();

        // A game checked, then manage mode left and entered again, is not picked.
        attention.getManageButton().performClick();
        // Adapter position 1 is the followed game in this list; its check box is clicked on a row
        // view that the adapter builds here.
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_box).performClick();
        // These two clicks leave manage mode and enter it again, so the delete that follows must
        // find nothing picked and show the prompt toast.
        attention.getManageButton().performClick();
        attention.getManageButton().performClick();
        attention.findViewById(R.id.delete_item).performClick();
        assertEquals("请选择要取消关注的游戏", ShadowToast.getTextOfLatestToast());
        // A tap on its row picks it.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        attention.findViewById(R.id.delete_item).performClick();
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(followsAtServer(guid));
    }

    @Test
    public void aFollowMadeLoggedOutIsSyncedAtLogin() throws Exception {
        // Made before any login, so the follow has no user record to reach yet; the login below
        // must carry it to the server.
        GameDetailActivity detail = openDetail(launchMain());
        detail.findViewById(R.id.game_detail_collect).performClick();
        await(() -> "取消关注".equals(text(detail.findViewById(R.id.game_detail_collect))));

        String guid = login("sync_fan");
        // Both sides are awaited: the server's attends for the new guid, and the local attention
        // manager for GAME.
        await(() -> followsAtServer(guid) && GameAttentionManager.getInstance().hasAttentionGameById(GAME));
    }

    @Test
    public void theScanFindsAnInstalledGamesPackage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.xianjian.legend";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        MainActivity main = launchMain();
        // The package is installed after launch but before the clock moves, so the delayed scan
        // can still find it.
        shadowOf(main.getPackageManager()).installPackage(installed);

        // The scan starts two minutes after the start; the first shows its progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // idleFor advances the main looper's clock and runs the tasks due in that span; the badge
        // may be added afterwards, so it is awaited.
        await(() -> main.findViewById(R.id.notification_badge) != null);
        assertEquals("1", text(main.findViewById(R.id.notification_badge)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // It is a passing notice: it goes away by itself after the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(progress.isShowing());
        // The scan links GAME to the installed package's name.
        assertEquals("com.xianjian.legend", ScanManager.getInstance().getGamePackageName(GAME));

        // A scan that finds nothing asks for recommendations: the games not followed.
        List<?>[] recommended = new List<?>[1];
        // A one-slot array carries the callback's list out of the lambda, which can only capture
        // effectively final locals; polling it for null waits for the answer.
        ScanManager.getInstance().requestRecommendData("", (success, games) -> recommended[0] = games);
        await(() -> recommended[0] != null);
        assertEquals(GAME, ((RaidersHomeGameModel) recommended[0].get(0)).getAbsId());
    }

    @Test
    public void theScanProgressShowsOnThePageInFront() throws Exception {
        // Kept as a controller so this page can be driven through pause, stop and destroy after
        // the two-minute idle shows the first progress on it.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The page that showed the scan's first progress is left; a later step shows on the page opened then.
        first.pause().stop().destroy();
        MainActivity second = launchMain();
        // A progress step is pushed by hand and the looper idled, so the dialog it brings up can
        // be checked against the second page.
        ScanManager.getInstance().notifyScanCallbacksProgress(50);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // A dialog's context is a ContextWrapper around its activity, so its base context is
        // compared by identity with the second page.
        assertSame(second, ((ContextWrapper) progress.getContext()).getBaseContext());
        assertTrue(progress.isShowing());
    }

    @Test
    public void theImageBrowserSavesTheShownScreenshot() throws Exception {
        GameDetailActivity detail = openDetail(launchMain());
        detail.findViewById(R.id.iv_zoom_game).performClick();
        ImageBrowseActivity browser = next(detail);
        // The counter shows the current image as 1 and the total as "/2", so the served game has
        // two screenshots.
        assertEquals("1", text(browser.findViewById(R.id.images_detail_count)));
        assertEquals("/2", text(browser.findViewById(R.id.images_detail_totail)));
        // A screenshot is shown whole.
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER,
                ((PhotoDraweeView) browser.findViewById(R.id.images_detail_item_image)).getHierarchy().getActualImageScaleType());

        browser.findViewById(R.id.title_btn_download).performClick();
        await(() -> browser.getString(R.string.images_download_sucess).equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy lands in a sinaraider folder on external storage, and exactly one file is
        // expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "sinaraider").listFiles();
        assertEquals(1, saved.length);
        // The save also inserts a row into the MediaStore external images table, which the shadow
        // resolver records.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(browser.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
