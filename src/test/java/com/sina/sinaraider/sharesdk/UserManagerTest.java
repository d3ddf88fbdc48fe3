/*
 * Exercises UserManager against ApiServer under Robolectric. It covers a Weibo login through the
 * main activity's account menu, LoginActivity and SignInActivity, and a login by SMS code. It also
 * covers a logout whose removal reaches registered managers and stores, and a gesture-state answer
 * that arrives after logout. setUp starts the server and logs out, so each test begins signed out.
 * Listeners append to events, and the assertions check its order; awaitBackground drains both
 * background queues before stores are read.
 */
package com.sina.sinaraider.sharesdk;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.login;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.LogoutCallback;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.TipDialog;
import com.sina.sinaraider.usergift.GiftAttentionedManager;
import com.sina.sinaraider.usergift.GiftAttentionedModel;

import apiserver.ApiServer;
import signin.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    /**
     * Callbacks in arrival order, for example "in:<guid>", "refused:<message>", "removed:<guid>"
     * or "logout:<platform>".
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // UserManager is a singleton that lives across tests, so any login left by an earlier test
        // is cleared here.
        UserManager.getInstance().logout();
    }

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginSuccess(String guid, PlatformType platform, UserItem item, String result, String message, TaskModel taskModel) {
            events.add("in:" + guid);
        }

        @Override
        public void onLoginFailure(String userId, PlatformType platform, String result, String message) {
            events.add("refused:" + message);
        }
    };

    /**
     * Waits till the user manager's and the environment's background threads have run what was
     * queued on them (the stores' writes and clear-ups).
     */
    private static void awaitBackground(UserManager manager) throws Exception {
        final boolean[] ran = new boolean[2];
        manager.runInBackground(() -> ran[0] = true);
        RunningEnvironment.getInstance().runInBackground(() -> ran[1] = true);
        await(() -> ran[0] && ran[1]);
    }

    @Test
    public void mainActivityEntryLogsInThroughAPlatformAndOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While signed out, the account menu item opens LoginActivity.
        shadowOf(main).clickMenuItem(R.id.menu_account);
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertEquals(login.getString(R.string.main_login), login.getTitle().toString());
        login.findViewById(R.id.login_weibo).performClick();
        // The Weibo button starts SignInActivity for a result. The test runs that activity and
        // hands its result back to LoginActivity with receiveResult, because Robolectric does not
        // route it by itself.
        Intent signInIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        signIn.accountView.setText("weibo_fan");
        signIn.confirmView.performClick();
        shadowOf(login).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // LoginActivity finishes once the login has completed, which can be after the click
        // returns.
        await(login::isFinishing);

        UserManager manager = UserManager.getInstance();
        assertTrue(manager.isLogin());
        assertEquals(PlatformType.SinaWeibo, manager.getCurrentPlatformType());
        assertEquals("weibo_fan", manager.getCurrentNickName());
        // Kept so the test can check that a later login of the same account gets the same guid.
        String guid = manager.getCurrentGuid();

        // While signed in, the same menu item logs out; the next assertion shows this has already
        // happened before any looper idling.
        shadowOf(main).clickMenuItem(R.id.menu_account);
        assertFalse(manager.isLogin());
        // Idling the main looper lets the notice dialog appear before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof TipDialog && notice.isShowing());
        assertTrue(notice.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

        // The same account logs in again as the same server user.
        manager.login("weibo_fan", PlatformType.SinaWeibo, loginListener);
        await(() -> events.size() == 1);
        assertEquals("in:" + guid, events.get(0));
    }

    @Test
    public void onlyTheSmsCodeSentToThePhoneLogsIn() throws Exception {
        String phone = "13800000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tip = (TextView) login.findViewById(R.id.login_tip);
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        // Requests a code for the phone; the tip shows login_code_sent once the server has
        // answered.
        login.findViewById(R.id.login_get_code).performClick();
        await(() -> login.getString(R.string.login_code_sent).equals(text(tip)));
        // Reads the code the server issued, from its data under "sms" and then the phone number.
        String code = atServer(() -> ApiServer.data().getAsJsonObject("sms").getAsJsonObject(phone).get("code").getAsString());
        // Keeps the first five characters and changes the sixth: 9 becomes 0, and any other
        // character becomes the next one. So 123459 gives 123450, and 123456 gives 123457.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));

        TextView codeView = (TextView) login.findViewById(R.id.login_code);
        // Both a wrong code and an empty code must be refused with the same tip and leave the user
        // signed out.
        for (String refused : new String[]{wrong, ""}) {
            // Clearing the tip first makes the wait below see this attempt's answer, not the
            // previous one.
            tip.setText("");
            codeView.setText(refused);
            login.findViewById(R.id.login_submit).performClick();
            await(() -> "验证码错误".equals(text(tip)));
            assertFalse(UserManager.getInstance().isLogin());
        }

        codeView.setText(code);
        login.findViewById(R.id.login_submit).performClick();
        await(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(PlatformType.MobileCom, UserManager.getInstance().getCurrentPlatformType());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheManagers() throws Exception {
        UserManager manager = UserManager.getInstance();
        // Creates the gift manager before the login, which the later checks on its store rely on.
        GiftAttentionedManager.getInstance();
        manager.login("qq_fan", "token", "qq_fan", loginListener);
        await(() -> events.size() == 1);
        // Lets the login's store writes finish before the flag is set and rows are added.
        awaitBackground(manager);
        final String guid = manager.getCurrentGuid();
        manager.setUserBanned(true);
        GiftDetailDb gifts = new GiftDetailDb(DBConstant.USER_GIFT_ATTE_DB_NAME.getPath());
        // The login's list of gift games is stored before the rows below, not after the logout.
        await(() -> gifts.queryAll(GiftAttentionedModel.class).stream().anyMatch(gift -> guid.equals(gift.getAccount())));
        // Empties the store and adds one row for this user and one for another account, so the
        // logout's removal can be checked per account.
        gifts.clear();
        for (String account : new String[]{guid, "other"}) {
            GiftAttentionedModel gift = new GiftAttentionedModel(1L, "14499", null, "gift", 1, 1, null);
            gift.setAccount(account);
            gifts.save(gift, GiftAttentionedModel.class.getName());
        }
        UserChangeListener recorder = new UserChangeListener() {
            @Override
            public void onUserRemoved(UserItem item) {
                events.add("removed:" + item.getGuid());
            }
        };
        // The recorder hears the removal as one of RunningEnvironment's managers, and it is
        // removed in finally so later tests do not hear it.
        RunningEnvironment.getInstance().addManager(recorder);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Both notices are asserted straight after this call, with no wait, so they must come
            // before it returns, removal first.
            manager.logout(activity, PlatformType.QQ, new LogoutCallback() {
                @Override
                public void onLogout(PlatformType platform) {
                    events.add("logout:" + platform);
                }
            });
        } finally {
            RunningEnvironment.getInstance().removeManager(recorder);
        }
        assertEquals("removed:" + guid, events.get(1));
        assertEquals("logout:QQ", events.get(2));
        assertFalse(manager.isLogin());
        assertFalse(manager.isUserBanned());
        // The store clear-ups run on the background queues, so the queues are drained before the
        // user and gift stores are read.
        awaitBackground(manager);
        assertTrue(new GiftDetailDb(DBConstant.USER_ITEM_DB_NAME.getPath()).queryAll(UserItem.class).isEmpty());
        // The gift manager heard it too: the removed user's followed gifts are gone, others stay
        // (a list that an earlier test's login asked for may land here too).
        List<GiftAttentionedModel> left = gifts.queryAll(GiftAttentionedModel.class);
        assertFalse(left.stream().anyMatch(gift -> guid.equals(gift.getAccount())));
        assertTrue(left.stream().anyMatch(gift -> "other".equals(gift.getAccount())));
        // Reloading from the emptied user store must not bring the guid back.
        manager.onLoadDB();
        assertNull(manager.getCurrentGuid());
    }

    @Test
    public void gestureStateAnsweredAfterLogoutIsStillReported() throws Exception {
        UserManager manager = UserManager.getInstance();
        // Signs the name in and gives back its guid, which keys the server's gesture entry.
        final String guid = login("gesture_fan");
        atServer(() -> {
            // Gives this user a gesture entry on the server, so the check should answer true.
            ApiServer.data().getAsJsonObject("gestures").addProperty(guid, "1236");
            return null;
        });
        manager.checkUserGestureState(new GestureStateListener() {
            @Override
            public void onGestureStateReceived(boolean gestured) {
                events.add("gestured:" + gestured);
            }

            @Override
            public void onGestureStateFailure() {
                events.add("gesture failed");
            }
        });
        // Logging out right after the request must not drop its answer; the listener must still
        // hear gestured:true.
        manager.logout();
        await(() -> events.size() == 1);
        assertEquals("gestured:true", events.get(0));
    }
}
