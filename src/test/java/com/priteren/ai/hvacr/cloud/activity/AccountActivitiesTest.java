/*
 * Runs the account screens against the cloud that CloudTestBase starts, and checks both what the
 * screens show and what the cloud stored. Each test types into fields and clicks. It then settles
 * the looper for a fixed time when nothing should change, or awaits a condition when the cloud
 * must answer. Results are read from the cloud's accounts and tokens maps, the stored "token"
 * preference and the "sp_user" preferences. Several tests first build state through register and
 * loggedIn, so that an account exists, and a token of "t-" plus the user name is stored, before
 * the screen opens.
 */
package com.priteren.ai.hvacr.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.AlertDialog;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.stubs.CloudStandIn;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, register, find and modify password against the cloud stand-in (English locale: e-mail). */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest extends CloudTestBase {

    /**
     * An empty string means no token is stored, which the login and logout checks rely on.
     */
    private static String token() {
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "token", "");
    }

    /**
     * Both the register and modify screens write the user name and password into this preference
     * file.
     */
    private static SharedPreferences spUser() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensTheDeviceList() throws Exception {
        cloud.addAccount("anna@example.com", "secret12");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login.et_account, "anna@example.com");
        type(login.et_pwd, "secret13");
        login.btn_login.performClick();
        // A refusal changes no state that could be awaited, so the test gives the cloud a fixed
        // time to answer instead.
        settle();
        assertEquals("", token());
        assertFalse(login.isFinishing());

        type(login.et_pwd, "secret12");
        login.btn_login.performClick();
        await(login::isFinishing);
        // The stored token must be one the cloud issued, not merely non-empty.
        assertTrue(cloud.tokens.containsKey(token()));
        assertEquals(DeviceListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerNeedsTheCodeTheCloudSent() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        type(register.et_email, "ben@example.com");
        register.btn_send_code.performClick();
        // The code is only known once the cloud has sent it, so the test awaits it rather than
        // settling.
        await(() -> accounts.lastCode("ben@example.com") != null);
        String code = accounts.lastCode("ben@example.com");
        assertNotNull(code);

        type(register.et_account, "benjamin");
        // Always a six-digit code that differs from the one sent: "111111" when the sent code
        // happens to be "000000".
        type(register.et_code, code.equals("000000") ? "111111" : "000000");
        type(register.et_password, "secret12");
        type(register.et_confirm_password, "secret12");
        register.btn_check.performClick();
        settle();
        assertFalse(register.isFinishing());
        // A refused code must leave no account under the user name.
        assertNull(cloud.accounts.get("benjamin"));

        type(register.et_code, code);
        register.btn_check.performClick();
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful register stores the md5 hash of the password in the cloud and the user name
        // in sp_user.
        assertEquals(CloudStandIn.md5("secret12"), cloud.accounts.get("benjamin"));
        assertEquals("benjamin", spUser().getString("username", ""));
    }

    @Test
    public void findPasswordChecksTheConfirmationAndResets() throws Exception {
        register("carla", "carla@example.com", "oldpass1");
        FindPasswordActivity find = open(FindPasswordActivity.class, new Intent());
        type(find.et_email, "carla@example.com");
        find.btn_send_code.performClick();
        await(() -> accounts.lastCode("carla@example.com") != null);

        type(find.et_code, accounts.lastCode("carla@example.com"));
        type(find.et_password, "newpass1");
        type(find.et_confirm_password, "newpass2");
        find.btn_check.performClick();
        // This is asserted right after the click with no waiting, so the mismatch is caught on the
        // screen before any request is sent.
        assertEquals(find.getString(R.string.toast_register_empty_pwd_not_fit), find.tv_tip.getText().toString());

        type(find.et_confirm_password, "newpass1");
        find.btn_check.performClick();
        await(find::isFinishing);
        // The reset is stored under the e-mail address, as the hash of the new password.
        assertEquals(CloudStandIn.md5("newpass1"), cloud.accounts.get("carla@example.com"));
    }

    @Test
    public void modifyPasswordNeedsTheOldPassword() throws Exception {
        register("dora", "dora@example.com", "oldpass1");
        // loggedIn adds the e-mail address as an account and stores its token before the screen
        // opens.
        loggedIn("dora@example.com", "oldpass1");
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, new Intent());
        type(modify.et_email, "dora@example.com");
        modify.btn_send_code.performClick();
        await(() -> accounts.lastCode("dora@example.com") != null);

        type(modify.et_old_pwd, "wrongold");
        type(modify.et_new_pwd, "newpass1");
        type(modify.et_confirm_pwd, "newpass1");
        type(modify.et_code, accounts.lastCode("dora@example.com"));
        modify.btn_check.performClick();
        settle();
        // A wrong old password must leave the stored hash unchanged, even though the code and both
        // new passwords are right.
        assertEquals(CloudStandIn.md5("oldpass1"), cloud.accounts.get("dora@example.com"));

        type(modify.et_old_pwd, "oldpass1");
        modify.btn_check.performClick();
        // The test awaits the exact new hash, not just any change.
        await(() -> CloudStandIn.md5("newpass1").equals(cloud.accounts.get("dora@example.com")));
        assertEquals(CloudStandIn.md5("newpass1"), cloud.accounts.get("dora@example.com"));
        // The screen keeps the new password as typed in sp_user, not its hash.
        assertEquals("newpass1", spUser().getString("password", ""));
    }

    @Test
    public void accountInfoShowsTheUserAndLogsOutOnlyWhenConfirmed() throws Exception {
        register("fay", "fay@example.com", "secret12");
        loggedIn("fay", "secret12");
        AccountInfoActivity info = open(AccountInfoActivity.class, new Intent());
        // The industry field is awaited as the sign that the account details have arrived.
        await(() -> info.tv_industry.getText().length() > 0);
        assertEquals("fay", info.tv_user_name.getText().toString());
        assertEquals("fay@example.com", info.tv_email.getText().toString());
        // register sent industry=2, which this screen shows as "Air conditioning" in the English
        // locale.
        assertEquals("Air conditioning", info.tv_industry.getText().toString());

        info.btn_logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The negative button must leave the token stored by loggedIn ("t-fay") in place.
        assertEquals("t-fay", token());
        info.btn_logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Only the positive button clears the token, finishes the screen with RESULT_OK and opens
        // login.
        assertEquals("", token());
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next screen the home screen opened (skipping system requests such as enabling Bluetooth). */
    private static String nextScreen(ScanActivity home) {
        // Walks the queue of started intents and skips those with no component, such as system
        // requests. It returns null once the queue is empty, and every entry it passes over is
        // consumed.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            if (i.getComponent() != null) return i.getComponent().getClassName();
        }
        return null;
    }

    @Test
    public void theDrawersAccountEntryOpensLoginWithoutATokenElseTheDeviceList() throws Exception {
        ScanActivity home = home();
        // Drains whatever the home screen started while opening, so the next read sees only what
        // the menu opened.
        nextScreen(home);
        home.nav_view.getMenu().performIdentifierAction(R.id.nav_login, 0);
        assertEquals(LoginActivity.class.getName(), nextScreen(home));

        // The same menu entry now finds a stored token and goes to the device list instead.
        loggedIn("gus", "secret12");
        home.nav_view.getMenu().performIdentifierAction(R.id.nav_login, 0);
        assertEquals(DeviceListActivity.class.getName(), nextScreen(home));
    }
}
