/*
 * Checks the credit, ZhiMa and real-name screens, reached by route, by deep link and by building
 * an activity directly, all driven through AppDriver against a static StubServer that is reset
 * before each test. Signing in only stores a server-issued token, so a screen loads data for
 * whichever account last called signIn. The credit test switches accounts midway, which works
 * because it finishes the first screen and settles before signing in again. The ZhiMa test makes
 * Alipay appear installed through the shadow package manager, then feeds Alipay's return address
 * back to the screen as a new intent.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Credit, ZhiMa credit through Alipay, and the real name, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditAndRealNameTest {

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
    }

    /**
     * Overwrites any earlier token, so a second call switches the account the next screen loads.
     */
    private void signIn(String phone) {
        DBUtil.setToken(driver.application(), server.signIn(phone));
    }

    /**
     * Reads from the current top activity; callers pair it with an instanceof check inside
     * settleUntil so the text is read only once the right screen is showing.
     */
    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    private boolean toastSays(String text) {
        return driver.settleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void creditShowsTheScoreAndItsRecords() {
        signIn("13900139000");
        RouteBuilder.newInstance("/me/credit/main").navigation(driver.application());
        // The score is polled together with the class because the screen can appear before its
        // server data does.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CreditActivity && "100".equals(text(R.id.tv_credit_score)), 5000));
        driver.top().findViewById(R.id.ll_credit_records).performClick();
        // This account has no records, so tapping the row shows a toast instead of opening the
        // list.
        assertTrue(toastSays("暂无信用记录"));
        driver.top().finish();
        // Finishing and settling removes the first credit screen, so the next wait cannot be met
        // by the old instance and its old score.
        driver.settle(0, 0, 0);

        signIn("13800138000");
        // a push or a link reaches the page through the server's jump map
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"JUMP\",\"jumpKey\":\"CREDIT\"}"));
        // A longer wait than elsewhere, since the link first opens the main screen before the
        // credit screen follows.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CreditActivity && "96".equals(text(R.id.tv_credit_score)), 8000));
        assertEquals("信用良好", text(R.id.tv_credit_level));
        driver.top().findViewById(R.id.ll_credit_records).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CreditListActivity
                && ((ListView) driver.top().findViewById(R.id.lv_credit)).getAdapter().getCount() == 3, 5000));
        // Item 1 is the second record; its text starting with -6 shows that a deduction is listed
        // with its sign.
        assertTrue(((ListView) driver.top().findViewById(R.id.lv_credit)).getAdapter().getItem(1).toString().startsWith("-6"));
    }

    @Test
    public void zhimaIsAuthorizedThroughAlipayAndShowsTheLevel() {
        signIn("13800138000");
        // Built directly rather than routed, so the test holds the controller and can later
        // deliver a new intent to this same instance.
        ActivityController<ZhiMaCreditLoginActivity> auth = Robolectric.buildActivity(ZhiMaCreditLoginActivity.class).setup();
        ZhiMaCreditLoginActivity screen = auth.get();
        ((EditText) screen.findViewById(R.id.user_name)).setText("李晓雨");
        ((EditText) screen.findViewById(R.id.user_id)).setText("330106199803151613");
        screen.findViewById(R.id.button).performClick();
        // With no activity resolving alipays links yet, the screen refuses with a toast and starts
        // nothing.
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());

        // Registers an activity for the alipays scheme in the shadow package manager, so the
        // screen's installed check passes and its start has a target.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(driver.application().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        screen.findViewById(R.id.button).performClick();
        assertTrue(driver.settleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        // getNextStartedActivity consumes the intent peeked above; its data is the address the
        // screen built for Alipay.
        Uri alipayUrl = shadowOf(screen).getNextStartedActivity().getData();
        assertEquals("alipays", alipayUrl.getScheme());

        // Alipay sends the user back to the address in its URL, to the open screen
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayUrl.getQueryParameter("url")));
        // The return address must resolve to this screen through the manifest, or Alipay's
        // hand-back would open a different activity.
        assertEquals(ZhiMaCreditLoginActivity.class.getName(),
                driver.application().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // Delivers the return to the open instance as a new intent; the screen is then expected to
        // finish and open the detail screen.
        auth.newIntent(back);
        assertTrue(driver.settleUntil(() -> screen.isFinishing(), 5000));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof ZhiMaCreditDetailActivity, 5000));
        String level = text(R.id.level_desc);
        // The level text is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(level, level.matches("优秀|良好|中等"));
    }

    @Test
    public void realNameIsVerifiedAndThenShownMasked() {
        signIn("13900139000");
        // This account is not verified yet.
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"JUMP\",\"jumpKey\":\"REAL_NAME\"}"));
        // not verified yet: the verification web page opens
        assertTrue(driver.settleUntil(() -> driver.top() instanceof BaseWebActivity, 8000));
        assertEquals("您还未完成实名认证", ShadowToast.getTextOfLatestToast());

        // Routed straight to the in-app form, apart from the web page opened above.
        RouteBuilder.newInstance("/me/auth_verify").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserVerifyActivity, 5000));
        ((EditText) driver.top().findViewById(R.id.user_verify_name)).setText("王浩");
        ((EditText) driver.top().findViewById(R.id.user_verify_id)).setText("11010519491231002X");
        driver.top().findViewById(R.id.user_verify_submit).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof UserAuthActivity
                && "审核成功".equals(text(R.id.et_authstatus)), 5000));
        assertEquals("王浩", text(R.id.et_name));
        // Every character of the ID except the first and last is expected to be masked.
        assertEquals("1****************X", text(R.id.et_authcard));
        assertNotNull(driver.top());
    }
}
