/*
 * Drives the complaint flow for one seeded sign-up through AppDriver against a StubServer, from
 * the sign-up detail page to a sent complaint. The server starts once per class and is reset
 * before each test. setUp also initialises the router and stores a sign-in token, and both must
 * happen before any route is navigated. openOtherComplaint walks from the detail page to the
 * filled reason picker. The test calls it twice: once to send a complaint, and once to see a
 * second complaint for the same sign-up refused.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Complaining about a sign-up (/jobs/complain) from its detail page, against the stand-in
 * server's seed sign-up 70001 of 13800138000.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainGuideActivityTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        // A new AppDriver for each test; the router and the stored token both bind to its
        // application, so they are set again right after it.
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
    }

    /**
     * Waits up to 8000 on the condition. On timeout it fails with the top screen and its visible
     * texts in the message, so a failure shows where the flow stopped.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        boolean met = driver.settleUntil(condition, 8000);
        assertTrue(driver.top() + " shows " + driver.texts(), met);
    }

    /** From the sign-up's detail, opens the complaint form of another kind and picks its first reason. */
    private void openOtherComplaint() {
        driver.top().findViewById(R.id.tv_complain).performClick();
        waitFor(() -> driver.shows("去投诉"));
        driver.tap("去投诉");
        waitFor(() -> driver.top() instanceof ComplainGuideActivity && driver.shows("其他问题"));
        ListView options = driver.top().findViewById(R.id.lv_complain_option);
        // Clicks the fourth row by position, with id 3 as well. getChildAt only sees rows already
        // laid out, so at least four rows must be visible.
        options.performItemClick(options.getChildAt(3), 3, 3);
        waitFor(() -> driver.shows("岗位信息不实"));
        driver.tap("岗位信息不实");
    }

    @Test
    public void aComplaintIsSentOnceWithATagAndReasonOfTenCharacters() {
        RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", 70001).navigation(driver.application());
        waitFor(() -> driver.top() instanceof SignDetailActivityNew && driver.shows("已录取"));
        openOtherComplaint();
        EditText reason = driver.top().findViewById(R.id.reason_de);
        reason.setText("工作内容不符");
        driver.top().findViewById(R.id.btnsave).performClick();
        // The six-character reason is below the ten-character minimum. The toast is read at once,
        // with no wait, because this refusal comes from the form itself and nothing is sent.
        assertEquals("字数不能少于10个", ShadowToast.getTextOfLatestToast());

        reason.setText("实际工作内容和岗位描述完全不一样");
        driver.top().findViewById(R.id.btnsave).performClick();
        waitFor(() -> driver.shows("投诉已提交，客服将在3个工作日内核实处理"));
        // Checks the raw JSON text of the server table; type is stored as the string "1".
        assertTrue(server.table("jobComplaints").contains("\"type\":\"1\""));
        driver.tap("复制联系方式");
        // The copy-contact button leads back to the detail page, which the second
        // openOtherComplaint needs as its starting screen.
        waitFor(() -> driver.top() instanceof SignDetailActivityNew);

        // a second complaint about the same sign-up waits for the first
        openOtherComplaint();
        ((EditText) driver.top().findViewById(R.id.reason_de)).setText("实际工作内容和岗位描述完全不一样");
        driver.top().findViewById(R.id.btnsave).performClick();
        // Polls the latest toast instead of asserting it directly, because this refusal arrives
        // from the server some time after the click.
        waitFor(() -> "该报名已投诉，请等待处理".equals(ShadowToast.getTextOfLatestToast()));
    }
}
