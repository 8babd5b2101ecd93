/*
 * Covers the ways into the app from the login screen; setUp routes there and waits, so each test
 * begins on that screen with no token. The helpers act on AppDriver's top activity, and signedIn
 * treats a non-empty stored token as signed in. SMS codes are read back from the StubServer once
 * the app has asked for them, so requestCode submits the phone and waits for both the code screen
 * and the code. The QQ test supplies a third-party account through UMShareAPI.setTestAccount,
 * which tearDown clears so it cannot reach later tests.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing in from /me/login against the stand-in server: SMS code, a first password, password
 * and forgotten password, QQ with a phone to bind, one-click.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        // Every test starts from the login screen; a test that needs a second sign-in must route
        // here again, as the QQ test does.
        RouteBuilder.newInstance("/me/login").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginActivity, 5000));
    }

    @After
    public void tearDown() {
        // Runs after each test, failing ones included; a leftover account would make the first QQ
        // tap of another test succeed instead of ending as cancelled.
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, null);
    }

    private void type(int id, String text) {
        ((EditText) driver.top().findViewById(id)).setText(text);
    }

    private void click(int id) {
        driver.top().findViewById(id).performClick();
    }

    private boolean toastSays(String text) {
        return driver.settleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private boolean signedIn() {
        // Signed out means an empty token, so getToken is relied on to return an empty string
        // rather than null.
        return !DBUtil.getToken(driver.application()).isEmpty();
    }

    /** From the login screen: the phone, the code screen, the SMS code it was sent. */
    private String requestCode(String phone) {
        type(R.id.et_login_phone, phone);
        click(R.id.btn_login_get_code);
        // Waits for the code screen and for the server's record of a code together, since the
        // screen can open before the request reaches the server.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginCodeActivity && server.smsCode(phone) != null, 5000));
        return server.smsCode(phone);
    }

    @Test
    public void smsCodeSignsInAndAWrongCodeIsRefused() {
        String code = requestCode("13800138000");
        // Chooses a code that cannot match the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.btn_code_submit);
        assertTrue(toastSays("验证码错误"));
        assertFalse(signedIn());
        // A refusal leaves the user on the code screen, so the right code goes into the same
        // field.
        assertTrue(driver.top() instanceof LoginCodeActivity);

        type(R.id.et_code, code);
        click(R.id.btn_code_submit);
        // Signed in and past both login screens; which screen follows is not checked.
        assertTrue(driver.settleUntil(() -> signedIn() && !(driver.top() instanceof LoginCodeActivity)
                && !(driver.top() instanceof LoginActivity), 5000));
        assertEquals("13800138000", DBUtil.getPhone(driver.application()));
        assertEquals("李晓雨", DBUtil.getName(driver.application()));
    }

    @Test
    public void aNewUserSetsAPasswordBeforeTheSignInCompletes() {
        // This number has no account on the server, so the valid code leads to the password screen
        // instead of completing the sign-in.
        String code = requestCode("13600136000");
        type(R.id.et_code, code);
        click(R.id.btn_code_submit);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SetPasswordActivity, 5000));
        assertFalse(signedIn());

        type(R.id.et_set_pwd, "pass123");
        // A mismatched confirmation first, which must be refused with a toast before the matching
        // one is tried.
        type(R.id.et_set_pwd_again, "pass124");
        click(R.id.btn_set_pwd_submit);
        assertTrue(toastSays(driver.application().getString(R.string.me_pwd_checked_failure)));
        type(R.id.et_set_pwd_again, "pass123");
        click(R.id.btn_set_pwd_submit);
        // the code screen finished under the password screen; its result closes the login screen too
        assertTrue(driver.settleUntil(() -> signedIn() && !(driver.top() instanceof SetPasswordActivity)
                && !(driver.top() instanceof LoginActivity), 5000));
        assertEquals("13600136000", DBUtil.getPhone(driver.application()));
    }

    @Test
    public void passwordSignInAfterTheForgottenPasswordIsReset() {
        // Switches to the password form, which has its own view ids.
        click(R.id.tv_login_with_pwd);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginWithPwdActivity, 5000));
        type(R.id.etLoginPhone, "13800138000");
        type(R.id.etLoginPsw, "wrong1");
        click(R.id.btnLogin);
        // A wrong password is refused by the server with a toast.
        assertTrue(toastSays("手机号或密码错误"));
        // the refusal takes the loading dialog away, so the password can be typed again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the menu's forgot-password screen: a code, the new password twice
        shadowOf(driver.top()).clickMenuItem(R.id.gotoFindPwd);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof ForgotPwdActivity, 5000));
        type(R.id.et_forgot_phone, "13800138000");
        click(R.id.tv_forgot_get_code);
        assertTrue(driver.settleUntil(() -> server.smsCode("13800138000") != null, 5000));
        type(R.id.et_forgot_code, server.smsCode("13800138000"));
        type(R.id.et_forgot_pwd, "newpass1");
        type(R.id.et_forgot_pwd_again, "newpass1");
        click(R.id.btn_forgot_submit);
        // After the reset the password form is back on top with the phone still filled in, so only
        // the new password is typed.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginWithPwdActivity, 5000));

        type(R.id.etLoginPsw, "newpass1");
        click(R.id.btnLogin);
        assertTrue(driver.settleUntil(() -> signedIn() && !(driver.top() instanceof LoginWithPwdActivity)
                && !(driver.top() instanceof LoginActivity), 5000));
    }

    @Test
    public void aQqAccountWithoutPhoneBindsOneAndOneClickIsRefused() {
        // One-click sign-in is refused with a toast that points to SMS sign-in.
        click(R.id.btn_login_one_click);
        assertTrue(toastSays("本机号码一键登录暂不可用，请使用验证码登录"));
        click(R.id.btn_login_qq);
        // With no test account set, the QQ authorization ends as cancelled.
        assertTrue(toastSays(driver.application().getString(R.string.me_register_login_third_auth_cancel)));

        Map<String, String> account = new HashMap<>();
        // The uid identifies this QQ account to the server; the second QQ tap below reuses it and
        // so finds the now-bound account.
        account.put("uid", "qq-openid-new");
        account.put("iconurl", "http://127.0.0.1:19480/avatar.png");
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account);
        click(R.id.btn_login_qq);
        // the server answers 4014: the account has no phone yet
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginBindPhoneActivity, 5000));
        type(R.id.et_bind_phone, "13800138000");
        // Binding sends the phone on to the same code screen that SMS sign-in uses.
        click(R.id.btn_bind_next);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginCodeActivity
                && server.smsCode("13800138000") != null, 5000));
        type(R.id.et_code, server.smsCode("13800138000"));
        click(R.id.btn_code_submit);
        assertTrue(driver.settleUntil(() -> signedIn() && !(driver.top() instanceof LoginActivity)
                && !(driver.top() instanceof LoginBindPhoneActivity), 5000));

        // the next QQ sign-in finds the bound account
        DBUtil.setToken(driver.application(), "");
        RouteBuilder.newInstance("/me/login").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginActivity, 5000));
        click(R.id.btn_login_qq);
        assertTrue(driver.settleUntil(() -> signedIn() && !(driver.top() instanceof LoginActivity), 5000));
        // The QQ sign-in also restores the bound phone locally.
        assertNotNull(DBUtil.getPhone(driver.application()));
    }
}
