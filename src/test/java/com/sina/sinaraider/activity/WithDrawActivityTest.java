/*
 * Covers the withdraw flow: setting the payout account, the amount limits, a withdrawal confirmed
 * by gesture password, the balance that follows and the record list. login seeds the server's user
 * with a balance and gesture password; openWallet waits for the withdraw configuration, opens the
 * wallet from the main menu and waits for the seeded balance. The wallet is kept as an
 * ActivityController so a test can pause and resume it, making it show changes made on other
 * screens.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.TestHelper.atServer;
import static com.sina.sinaraider.TestHelper.await;
import static com.sina.sinaraider.TestHelper.loginByPhone;
import static com.sina.sinaraider.TestHelper.next;
import static com.sina.sinaraider.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sina.sinaraider.custom.view.WithDrawDialogFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {
    /**
     * Logs in with the phone; the server's user gets 150.00 of cash and the gesture password 1235.
     */
    private static JsonObject login(String phone) throws Exception {
        ApiServer.start();
        JsonObject user = loginByPhone(phone);
        // The edits are made while holding the data object's lock, the same object other code
        // locks around the server's data.
        synchronized (ApiServer.data()) {
            // The gesture password is stored under the user's guid in the server's gestures
            // object.
            ApiServer.data().getAsJsonObject("gestures").addProperty(user.get("guid").getAsString(), "1235");
            user.addProperty("cash", "150.00");
        }
        return user;
    }

    private static ActivityController<WithDrawActivity> openWallet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click is made only once the configuration manager's withdrawCash check holds.
        await(ConfigurationManager.getInstance()::withdrawCash);
        shadowOf(main).clickMenuItem(R.id.menu_wallet);
        // Built from the intent main recorded, and kept as a controller rather than taken by next,
        // so it can be paused and resumed later.
        ActivityController<WithDrawActivity> wallet = Robolectric.buildActivity(WithDrawActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        await(() -> text(wallet.get(), R.id.withdraw_balance).startsWith("余额：150.00元"));
        return wallet;
    }

    @Test
    public void withoutAnAccountTheWithdrawOpensItsSettingsWhereItIsSet() throws Exception {
        JsonObject user = login("13900000171");
        ActivityController<WithDrawActivity> wallet = openWallet();
        // With no account stored, submitting opens the account settings screen.
        wallet.get().findViewById(R.id.withdraw_submit).performClick();
        WithDrawAccountSettingsActivity settings = next(wallet.get());
        ((TextView) settings.findViewById(R.id.withdraw_account_number)).setText("6222000011112222");
        ((TextView) settings.findViewById(R.id.withdraw_account_real_name)).setText("张三");
        settings.findViewById(R.id.withdraw_account_qrcode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        File file = new File(settings.getCacheDir(), "qrcode.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settings.findViewById(R.id.withdraw_account_save).performClick();
        await(settings::isFinishing);
        // The three bytes 1, 2, 3 encode in Base64 as AQID, so the QR code is stored at the server
        // as their data URI.
        assertEquals("data:application/octet-stream;base64,AQID", atServer(() -> user.get("payQrcode").getAsString()));

        // Pausing and resuming makes the wallet show the account just saved, as number followed by
        // name.
        wallet.pause().resume();
        await(() -> text(wallet.get(), R.id.withdraw_account).equals("提现账户：6222000011112222（张三）"));
    }

    /**
     * Outside the limits (at least 10, at most the balance capped at 200) an amount is refused; one
     * within them, confirmed with the right gesture password, lowers the balance and is listed.
     */
    @Test
    public void amountsOutsideTheLimitsAreRefusedAndOneWithinIsWithdrawnAndListed() throws Exception {
        JsonObject user = login("13900000172");
        // With an account already stored, submitting goes to the amount checks instead of the
        // settings screen.
        synchronized (ApiServer.data()) {
            user.addProperty("payAccount", "6222000011113333");
            user.addProperty("payRealName", "李四");
        }
        ActivityController<WithDrawActivity> wallet = openWallet();
        TextView money = (TextView) wallet.get().findViewById(R.id.withdraw_money);
        // 150.01 is one cent over the 150.00 balance, which is below the 200 cap, so 150.00 is the
        // stated maximum.
        money.setText("150.01");
        wallet.get().findViewById(R.id.withdraw_submit).performClick();
        // Asserted without waiting, so these limits are checked at once on the click.
        assertEquals("本次最多可提现150.00元", ShadowToast.getTextOfLatestToast());
        money.setText("9.99");
        wallet.get().findViewById(R.id.withdraw_submit).performClick();
        // 9.99 falls under the 10.00 minimum.
        assertEquals("单次提现不能少于10.00元", ShadowToast.getTextOfLatestToast());

        money.setText("50");
        wallet.get().findViewById(R.id.withdraw_submit).performClick();
        await(() -> wallet.get().f().a(WithDrawDialogFragment.Constants.TAG) != null);
        Dialog dialog = ((WithDrawDialogFragment) wallet.get().f().a(WithDrawDialogFragment.Constants.TAG)).b();
        // The confirm dialog is created without a title.
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        TextView gesture = (TextView) dialog.findViewById(R.id.withdraw_dialog_gesture);
        gesture.setText("9999");
        dialog.findViewById(R.id.withdraw_dialog_confirm).performClick();
        // A wrong gesture only shows the error toast; the same dialog is then used again with the
        // right one.
        await(() -> "手势密码错误".equals(ShadowToast.getTextOfLatestToast()));
        gesture.setText("1235");
        dialog.findViewById(R.id.withdraw_dialog_confirm).performClick();
        await(() -> shadowOf(wallet.get()).peekNextStartedActivity() != null);
        WithDrawResultActivity result = next(wallet.get());
        // The amount is echoed as typed, 50, not as 50.00.
        assertEquals("已申请提现50元，请留意到账", text(result, R.id.withdraw_result_text));

        wallet.pause().resume();
        // 150.00 less 50 leaves 100.00 once the wallet reloads.
        await(() -> text(wallet.get(), R.id.withdraw_balance).startsWith("余额：100.00元"));
        result.findViewById(R.id.withdraw_records).performClick();
        WithDrawRecordListActivity records = next(result);
        ListView list = (ListView) records.findViewById(R.id.withdraw_record_list);
        await(() -> list.getAdapter().getCount() == 1);
        // The record shows the amount with two decimals and a processing status.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("50.00元　处理中"));
    }
}
