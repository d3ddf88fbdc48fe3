/*
 * Exercises the profile editing screens for a user logged in by phone against the local API
 * server: nickname, cover, avatar and gesture password. Each test opens the profile from a new
 * main activity's menu, steps through the screens the app starts from it, and checks the outcome
 * both in UserManager's current-user fields and in the server's data. The gesture test chains
 * profile, gesture change, SMS recovery and a second gesture change, then checks both gestures
 * directly through GestureRequestManager.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.loginByPhone;
import static com.sina.sinaraider.TestHelper.next;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GestureRequestManager;
import com.sina.sinaraider.returnmodel.GestureVerifyResultModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    /**
     * A user who has just logged in by phone shows this phone as the nickname, which the first
     * test asserts.
     */
    private static final String PHONE = "13900000016";
    private final UserManager manager = UserManager.getInstance();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Runs after the server starts, so each test begins logged in with this phone.
        loginByPhone(PHONE);
    }

    /**
     * A new main activity is built each time, so its menu reflects the login made in setUp.
     */
    private static UserInfoEditActivity openProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        return next(main);
    }

    @Test
    public void nicknameEditShowsOnTheProfileAndAnEmptyOneIsRefused() throws Exception {
        UserInfoEditActivity profile = openProfile();
        assertEquals(PHONE, text(profile, R.id.user_info_nickname));
        profile.findViewById(R.id.user_info_nickname).performClick();
        UserEditNickNameActivity edit = next(profile);
        TextView name = (TextView) edit.findViewById(R.id.nickname_edit);
        // Twenty-six characters are typed and 24 are kept, so the field caps the nickname at 24.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
        assertEquals(24, name.getText().length());

        // A lone space counts as empty: the save is refused, the screen stays open and the stored
        // nickname is unchanged.
        name.setText(" ");
        edit.findViewById(R.id.nickname_save).performClick();
        await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(PHONE, manager.getCurrentNickName());

        name.setText("新昵称");
        edit.findViewById(R.id.nickname_save).performClick();
        // A successful save finishes the edit screen, and the already open profile shows the new
        // name without being reopened.
        await(edit::isFinishing);
        assertEquals("新昵称", manager.getCurrentNickName());
        assertEquals("新昵称", text(profile, R.id.user_info_nickname));
    }

    @Test
    public void chosenCoverBecomesTheUsersCover() throws Exception {
        UserInfoEditActivity profile = openProfile();
        profile.findViewById(R.id.user_info_cover).performClick();
        CoverSettingActivity covers = next(profile);
        GridView grid = (GridView) covers.findViewById(R.id.grid_all_cover);
        // The grid fills once the server's covers arrive; three are expected.
        await(() -> grid.getAdapter().getCount() == 3);

        // The item at index 1 is clicked, matching index 1 of the server's covers array read
        // below.
        grid.getAdapter().getView(1, null, grid).performClick();
        CoverPreviewActivity preview = next(covers);
        preview.findViewById(R.id.cover_preview_confirm).performClick();
        await(preview::isFinishing);
        String chosen = atServer(() -> ApiServer.data().getAsJsonArray("covers").get(1).getAsJsonObject().get("absImage").getAsString());
        assertEquals(chosen, manager.getCurrentBgImg());
    }

    @Test
    public void pickedImageIsUploadedAsTheAvatar() throws Exception {
        UserInfoEditActivity profile = openProfile();
        profile.findViewById(R.id.user_info_avatar).performClick();
        // The avatar click starts a content pick for a result; the test answers it with a file
        // URI.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        byte[] image = "picked image".getBytes(StandardCharsets.UTF_8);
        File file = new File(profile.getCacheDir(), "picked.png");
        Files.write(file.toPath(), image);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Whatever the file's name or content, the head URL must be a data URI of exactly these
        // bytes in Base64 with the generic octet-stream type.
        String uploaded = "data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(image);
        await(() -> uploaded.equals(manager.getCurrentHeadUrl()));
    }

    /**
     * Set from the profile, then reset through the bound phone's SMS code: only the new one verifies.
     */
    @Test
    public void gestureResetBySmsIsTheOneVerified() throws Exception {
        UserInfoEditActivity profile = openProfile();
        profile.findViewById(R.id.user_info_gesture).performClick();
        // The gesture screen is started after an asynchronous step, so its start is awaited before
        // next takes it.
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        GestureChangeActivity set = next(profile);
        ((TextView) set.findViewById(R.id.gesture_new)).setText("1235");
        set.findViewById(R.id.gesture_confirm).performClick();
        await(set::isFinishing);

        profile.findViewById(R.id.user_info_gesture).performClick();
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        GestureChangeActivity change = next(profile);
        change.findViewById(R.id.gesture_forget).performClick();
        FindPwdActivity find = next(change);
        // The recovery screen fills in the bound phone once loaded.
        await(() -> PHONE.equals(text(find, R.id.tv_phone_num_value)));
        find.findViewById(R.id.tv_count_down).performClick();
        // Tapping the countdown requests an SMS; the code is then read from the server's sms
        // record for this phone.
        await(() -> atServer(() -> ApiServer.data().getAsJsonObject("sms").has(PHONE)));
        String code = atServer(() -> ApiServer.data().getAsJsonObject("sms").getAsJsonObject(PHONE).get("code").getAsString());
        ((TextView) find.findViewById(R.id.msg_pw)).setText(code);
        // Confirming is held back until the countdown has begun and disabled its button.
        await(() -> !find.findViewById(R.id.tv_count_down).isEnabled());
        find.findViewById(R.id.btn_confirm).performClick();
        await(find::isFinishing);
        // Finishing recovery starts a new gesture change screen, where the new gesture is set.
        GestureChangeActivity reset = next(find);
        ((TextView) reset.findViewById(R.id.gesture_new)).setText("98765");
        reset.findViewById(R.id.gesture_confirm).performClick();
        await(reset::isFinishing);

        final List<String> verified = new ArrayList<String>();
        // The new gesture is checked before the old one; each wait expects one more result (1,
        // then 2), so the list keeps call order.
        for (String gesture : new String[]{"98765", "1235"}) {
            GestureRequestManager.getInstance().verifyGesture(gesture, new GestureRequestManager.VerifyListener() {
                @Override
                public void onRequestFailed(TaskModel taskModel) {
                    verified.add("failed");
                }

                @Override
                public void onVerified(GestureVerifyResultModel returnModel) {
                    verified.add(gesture + " verified");
                }

                @Override
                public void onUnverified(GestureVerifyResultModel returnModel) {
                    verified.add(gesture + " refused");
                }
            });
            await(() -> verified.size() == 1 + (gesture.equals("1235") ? 1 : 0));
        }
        // A request failure would appear as "failed" and break this exact match.
        assertEquals("[98765 verified, 1235 refused]", verified.toString());
    }
}
