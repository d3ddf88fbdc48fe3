/*
 * Checks MainActivity's start under Robolectric against the local ApiServer: the served game on
 * the main page, a quiet exit before data arrives, the first-launch guide, and the version check.
 * A VersionUpdateListener registered with RunningEnvironment records whether the check found an
 * update. tearDown removes that listener and puts the served version back, so tests do not see
 * each other's settings.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.google.gson.JsonObject;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.versionupdate.VersionUpdateListener;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * One slot written by the listener, "update" or "none", which stays null until the version
     * check answers.
     */
    private final String[] versionAnswer = new String[1];
    private final VersionUpdateListener versionListener = new VersionUpdateListener() {
        @Override
        public void onVersionUpdate(int oldVersionId, int newVersionId, VersionUpdateModel model) {
            versionAnswer[0] = "update";
        }

        @Override
        public void onNoUpdateFound(int versionId) {
            versionAnswer[0] = "none";
        }
    };

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        RunningEnvironment.getInstance().addUIListener(VersionUpdateListener.class, versionListener);
    }

    @After
    public void tearDown() {
        // Removing the listener stops it from writing into this test's array once the test has
        // ended.
        RunningEnvironment.getInstance().removeUIListener(VersionUpdateListener.class, versionListener);
        synchronized (ApiServer.data()) {
            // newerVersionBringsUpTheUpdateDialogAndDownloads raises the served version to 6;
            // setting it back to 5 keeps that from reaching sameVersionBringsNoDialog, which
            // expects no update.
            ApiServer.data().getAsJsonObject("version").addProperty("version_id", 5);
        }
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Walks the view tree depth first and adds each TextView's text followed by a newline; a
     * TextView is not searched further, and views that are neither add nothing. A layout holding
     * TextViews "a" and "b" gives "a\nb\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Also the README's start command: prints the screen's texts and writes target/screen.png.
     */
    @Test
    public void startShowsTheServedGame() throws Exception {
        QaManager.getInstance().setProloguePassed();
        final MainActivity activity = launch();
        await(() -> activity.findViewById(R.id.single_game_title) != null
                && text(activity, R.id.single_game_title).length() > 0);

        assertEquals("仙剑传说", text(activity, R.id.single_game_title));
        assertEquals("1024人关注", text(activity, R.id.single_game_attention));
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts:\n" + texts(screen));
        // The bitmap takes the decor view's laid-out size; with the native graphics mode set on
        // the class, draw paints real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void leavingTheMainPageBeforeTheGameArrivesIsQuiet() throws Exception {
        QaManager.getInstance().setProloguePassed();
        // The server answers nothing while its store is held: a slow network.
        synchronized (ApiServer.data()) {
            // Holding the store's lock keeps the server from answering, so the page is created and
            // destroyed before its request can finish.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // After the lock is released the late answer comes in; about a second of polls idles the
        // main looper so its callbacks run against the destroyed page, and the test passes if none
        // of them throws.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void guideShowsOnFirstLaunchOnly() throws Exception {
        // No setProloguePassed here, so this first launch shows the guide in place of the game
        // page.
        MainActivity first = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.findViewById(R.id.guide_viewpager));
        assertNull(first.findViewById(R.id.single_game_title));

        ((ViewPager) first.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On a phone-size screen the page dots sit apart, below the button.
        ViewGroup dots = (ViewGroup) first.findViewById(R.id.guide_indicator);
        int[] dotsAt = new int[2];
        int[] buttonAt = new int[2];
        dots.getLocationInWindow(dotsAt);
        first.findViewById(R.id.guide3_exit_button).getLocationInWindow(buttonAt);
        // The dots' top must be at or below the button's bottom edge, that is, its top plus its
        // height.
        assertTrue(dotsAt[1] >= buttonAt[1] + first.findViewById(R.id.guide3_exit_button).getHeight());
        // The padding between the first two dots adds up to more than zero, so they do not touch.
        assertTrue(dots.getChildAt(0).getPaddingRight() + dots.getChildAt(1).getPaddingLeft() > 0);
        first.findViewById(R.id.guide3_exit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.findViewById(R.id.guide_viewpager));
        assertNotNull(first.findViewById(R.id.single_game_title));

        // A second launch must skip the guide, so passing it once is remembered.
        MainActivity next = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.findViewById(R.id.guide_viewpager));
        assertNotNull(next.findViewById(R.id.single_game_title));
    }

    @Test
    public void newerVersionBringsUpTheUpdateDialogAndDownloads() throws Exception {
        synchronized (ApiServer.data()) {
            JsonObject version = ApiServer.data().getAsJsonObject("version");
            version.addProperty("version_id", 6);
            // The value ApiServer.start() returns serves as the server's base address, so the
            // download url points back at the same server.
            version.addProperty("url", ApiServer.start() + "/app/version");
        }
        QaManager.getInstance().setProloguePassed();
        final MainActivity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Confirm closes the dialog and starts the download.
        assertFalse(dialog.isShowing());
        // The APK is expected under the app's files dir as download/<version id>.apk, here 6.apk.
        final File apk = new File(activity.getFilesDir(), "download/6.apk");
        // peek leaves the intent in place for getNextStartedActivity below; both the file size and
        // the started intent are awaited because the download finishes asynchronously.
        await(() -> apk.length() > 0 && shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install is a VIEW intent carrying the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionBringsNoDialog() throws Exception {
        QaManager.getInstance().setProloguePassed();
        launch();
        // The answer comes through the listener, so it is awaited before checking that no update
        // dialog appeared.
        await(() -> versionAnswer[0] != null);

        assertEquals("none", versionAnswer[0]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
    }
}
