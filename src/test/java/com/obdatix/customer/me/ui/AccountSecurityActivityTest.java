/*
 * Drives the account-security screen end to end through AppDriver and the StubServer. Each test
 * starts a session with open(), which stores a server-issued token and a phone in DBUtil, routes
 * to the screen and waits for it to be on top. The helpers type, click and toastSays always act on
 * whatever activity AppDriver reports as top. So after every navigation a test must first wait for
 * the expected activity class, or the view lookups go to the wrong screen. One static StubServer
 * is started per class and reset before each test, so seeded accounts and issued SMS codes do not
 * carry over between tests.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account security (/me/account_security) against the stand-in server: the password changed with
 * the old one and with an SMS code, the phone changed, the account logged off.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    /**
     * One server for the whole class, created in startServer; each test sees a fresh seed only
     * because setUp calls reset on it.
     */
    private static StubServer server;
    /**
     * A new driver per test, so one test's application and activity stack are not reused by the
     * next.
     */
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        // Reset comes first so SMS codes and account changes from an earlier test are cleared; the
        // password test, for example, replaces the seeded old password.
        server.reset();
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
    }

    /**
     * Signs in through the server rather than the UI, so the stored token is one the server
     * accepts, and stores the phone with it. Fails the test if the screen is not on top within
     * five seconds.
     */
    private void open(String phone) {
        DBUtil.setToken(driver.application(), server.signIn(phone));
        DBUtil.setPhone(driver.application(), phone);
        RouteBuilder.newInstance("/me/account_security").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof AccountSecurityActivity, 5000));
    }

    /**
     * Looks the view up on the current top activity, so callers must wait for the right screen
     * before typing; a cast failure or a null here means another activity is on top.
     */
    private void type(int id, String text) {
        ((EditText) driver.top().findViewById(id)).setText(text);
    }

    private void click(int id) {
        driver.top().findViewById(id).performClick();
    }

    /**
     * Polls the latest toast for up to five seconds. If the latest toast already has this text the
     * call returns true at once, so each check should follow an action whose toast differs from
     * the previous one.
     */
    private boolean toastSays(String text) {
        return driver.settleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void passwordChangesWithTheOldOneThenWithAnSmsCode() {
        open("13800138000");
        // Kept so the test can show below that a successful change replaces the session token.
        String firstToken = DBUtil.getToken(driver.application());
        click(R.id.ll_account_pwd);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof ChangePwdActivity, 5000));
        // A wrong old password first: the server refuses it and the change screen stays open for
        // the retry.
        type(R.id.et_old_pwd, "nope12");
        type(R.id.et_new_pwd, "better1");
        type(R.id.et_new_pwd_again, "better1");
        click(R.id.btn_change_pwd_submit);
        assertTrue(toastSays("原密码错误"));

        // Only the old password is retyped; the two new-password fields still hold the values
        // typed above.
        type(R.id.et_old_pwd, "abc123");
        click(R.id.btn_change_pwd_submit);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof AccountSecurityActivity, 5000));
        // the server signed the old session out and answered a new one
        assertNotEquals(firstToken, DBUtil.getToken(driver.application()));

        click(R.id.ll_account_pwd);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof ChangePwdActivity, 5000));
        click(R.id.tv_pwd_by_sms);
        // Settles once so the SMS form is in place before its views are looked up.
        driver.settle();
        click(R.id.tv_sms_get_code);
        // A code exists on the server only after the app's request reaches it, so the test polls
        // for it instead of reading it at once.
        assertTrue(driver.settleUntil(() -> server.smsCode("13800138000") != null, 5000));
        type(R.id.et_sms_code, server.smsCode("13800138000"));
        type(R.id.et_sms_new_pwd, "best123");
        click(R.id.btn_sms_submit);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof AccountSecurityActivity, 5000));
        assertTrue(toastSays(driver.application().getString(R.string.me_modify_pwd_success)));
    }

    @Test
    public void phoneChangesToOneNoOtherAccountUses() {
        open("13800138000");
        click(R.id.ll_account_phone);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof ChangePhoneActivity, 5000));
        type(R.id.et_new_phone, "13900139000");
        click(R.id.tv_change_get_code);
        // Another seeded account already uses this number, so no code is sent and a toast explains
        // why; the number typed next is free.
        assertTrue(toastSays("该手机号已被其他账号使用"));

        type(R.id.et_new_phone, "13500135000");
        click(R.id.tv_change_get_code);
        assertTrue(driver.settleUntil(() -> server.smsCode("13500135000") != null, 5000));
        type(R.id.et_change_code, server.smsCode("13500135000"));
        click(R.id.btn_change_submit);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof AccountSecurityActivity, 5000));
        // Both the screen and DBUtil must hold the new number, showing the screen refreshed and
        // the local store was updated.
        assertEquals("13500135000", ((TextView) driver.top().findViewById(R.id.tv_account_phone)).getText().toString());
        assertEquals("13500135000", DBUtil.getPhone(driver.application()));
    }

    @Test
    public void logOffIsRefusedWithMoneyLeftAndOtherwiseSignsOut() {
        open("13800138000");
        click(R.id.ll_account_logoff);
        // The first seeded account has money left, so log-off shows a dialog instead of the code
        // screen, and its message must carry that balance.
        assertTrue(driver.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowMessage(refused).contains("128.50"));
        // The dialog and the screen are closed and the looper settled before a second account is
        // opened, so top() then points at the new screen.
        refused.dismiss();
        driver.top().finish();
        driver.settle();

        // no money left: a code to the account's phone logs it off
        open("13700137000");
        click(R.id.ll_account_logoff);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LogOffAccountActivity, 5000));
        click(R.id.tv_logoff_get_code);
        assertTrue(driver.settleUntil(() -> server.smsCode("13700137000") != null, 5000));
        type(R.id.et_logoff_code, server.smsCode("13700137000"));
        click(R.id.btn_logoff_submit);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MainFragmentActivity, 5000));
        // An empty stored token is the signed-out state; the other test classes check the same
        // condition.
        assertTrue(DBUtil.getToken(driver.application()).isEmpty());
    }

    /**
     * Reads the message through the Robolectric shadow, since AlertDialog offers no public getter
     * for it.
     */
    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
