/*
 * Opens the main screen by route and taps the ME entry in openMeTab, then reads the tab's views
 * straight from the returned activity. The tab's signed-out or signed-in content depends only on
 * the token stored before openMeTab runs: none, one issued by the StubServer, or one the server
 * rejects. Values loaded from the server, such as the name and the balance, are polled with
 * settleUntil because they arrive after the tab is first drawn.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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

/**
 * The ME tab of the main screen, signed out and signed in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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

    private MainFragmentActivity openMeTab() {
        RouteBuilder.newInstance("/main/mainfragment").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MainFragmentActivity, 5000));
        MainFragmentActivity main = (MainFragmentActivity) driver.top();
        // Tapping rv_me switches to the tab, and settle lets the fragment draw before any of its
        // views are read.
        main.findViewById(R.id.rv_me).performClick();
        driver.settle();
        return main;
    }

    @Test
    public void signedOutShowsTheLoginHintAndTapOpensLogin() {
        MainFragmentActivity main = openMeTab();
        TextView hint = main.findViewById(R.id.tv_click_to_login);
        assertTrue(AppDriver.visible(hint));
        assertEquals(View.GONE, main.findViewById(R.id.nickname).getVisibility());
        // Signed out, the balance still shows a formatted zero rather than being hidden.
        assertEquals("0.00", ((TextView) main.findViewById(R.id.balance)).getText().toString());

        hint.performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginActivity, 5000));
    }

    @Test
    public void signedInShowsTheUserFromTheServer() {
        // A valid server token stored before the tab opens, so the tab loads the seeded user.
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        MainFragmentActivity main = openMeTab();
        TextView name = main.findViewById(R.id.nickname);
        assertTrue(driver.settleUntil(() -> "李晓雨".contentEquals(name.getText()), 5000));
        assertEquals(View.GONE, main.findViewById(R.id.tv_click_to_login).getVisibility());
        assertEquals("浙江大学", ((TextView) main.findViewById(R.id.college)).getText().toString());
        // The balance is polled separately, as it may not be shown at the same moment as the name.
        assertTrue(driver.settleUntil(() -> "128.50".contentEquals(((TextView) main.findViewById(R.id.balance)).getText()), 5000));
        assertEquals("李晓雨", DBUtil.getName(driver.application()));
        // the seed's sign-ups (one working, two ended) and task claims (one of each, two ended)
        assertEquals("0 1 2", counts(main, R.id.tv_has_apply, R.id.tv_apply_ongoing, R.id.tv_apply_done));
        assertEquals("1 1 2", counts(main, R.id.tv_submit_count, R.id.tv_audit_count, R.id.tv_done_count));
    }

    /**
     * Joins the texts of the given views with single spaces, in argument order; views showing 0, 1
     * and 2 give "0 1 2", so one assertion checks a whole row of counts.
     */
    private static String counts(MainFragmentActivity main, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) main.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void anExpiredTokenSignsTheUserOut() {
        // A token the server does not accept, stored before the tab opens.
        DBUtil.setToken(driver.application(), "expired-token");
        MainFragmentActivity main = openMeTab();
        // the server answers 4004; the app's event bus consumer clears the session and the tab
        // turns to its signed-out look
        assertTrue(driver.settleUntil(() -> DBUtil.getToken(driver.application()).isEmpty()
                && AppDriver.visible(main.findViewById(R.id.tv_click_to_login))
                && main.findViewById(R.id.nickname).getVisibility() == View.GONE, 5000));
    }
}
