/*
 * Signs in the seed user in setUp, then covers two flows. One leaves a message on sign-up 70001.
 * The other rates finished sign-up 70002 from its detail page. Each checks the toast shown, the
 * activity on top and the jobSignUps row on the server. A second rating of the same sign-up is
 * then tried, and so is a rating of an admitted one. The server's refusal toasts are read for
 * both.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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
 * A message to the company (/jobs/leave_message) and the rating of the work (/jobs/work_eval) of
 * 13800138000's seed sign-ups: 70001 admitted, 70002 finished.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkEvalActivityTest {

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
        // Both tests act as this user, so the token is stored before any navigation.
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        boolean met = driver.settleUntil(condition, 8000);
        // On timeout the message names the top activity and its texts.
        assertTrue(driver.top() + " shows " + driver.texts(), met);
    }

    @Test
    public void aMessageNeedsTextAndIsKeptWithTheSignUp() {
        RouteBuilder.newInstance("/jobs/leave_message").withLong("partJobApplyId", 70001).navigation(driver.application());
        waitFor(() -> driver.top() instanceof LeaveMessageActivity);
        LeaveMessageActivity activity = (LeaveMessageActivity) driver.top();
        // An empty message is refused; the toast is read right away, with no waiting.
        driver.tap("tv_submit");
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_message)).setText("请问几点到岗？");
        driver.tap("tv_submit");
        // A sent message closes the page.
        waitFor(() -> activity.isFinishing() && "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        // Messages are kept on the sign-up row as an array.
        assertTrue(server.table("jobSignUps").contains("\"remarks\":[\"请问几点到岗？\"]"));
    }

    @Test
    public void onlyAFinishedSignUpIsRatedAndOnlyOnce() {
        RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", 70002).navigation(driver.application());
        // 70002 is the finished sign-up, the only seed one that may be rated.
        waitFor(() -> driver.top() instanceof SignDetailActivityNew && driver.shows("已完成"));
        driver.tap("评价工作");
        waitFor(() -> driver.top() instanceof WorkEvalActivity && driver.shows("年会活动礼仪"));
        WorkEvalActivity eval = (WorkEvalActivity) driver.top();
        // company 505 has good ratings
        waitFor(() -> eval.findViewById(R.id.tv_good_model).getVisibility() == View.VISIBLE);

        // the submit button is further down the page
        eval.findViewById(R.id.tv_eval_submit).performClick();
        // A rating of zero is refused, and the toast is read right away.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) eval.findViewById(R.id.rb_eval_star)).setRating(4);
        ((EditText) eval.findViewById(R.id.et_eval_comment)).setText("流程顺利，商家准时结算");
        eval.findViewById(R.id.tv_eval_submit).performClick();
        // Success returns to the detail page.
        waitFor(() -> driver.top() instanceof SignDetailActivityNew && "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen rating of 4 is stored on the row.
        assertTrue(server.table("jobSignUps").contains("\"starCount\":4"));

        // the same sign-up again, and an admitted one that is not finished
        RouteBuilder.newInstance("/jobs/work_eval").withLong("jobId", 70002).navigation(driver.top());
        waitFor(() -> driver.top() instanceof WorkEvalActivity);
        ((RatingBar) driver.top().findViewById(R.id.rb_eval_star)).setRating(5);
        driver.top().findViewById(R.id.tv_eval_submit).performClick();
        // The server refuses a second rating of the same sign-up.
        waitFor(() -> "你已评价过这份工作".equals(ShadowToast.getTextOfLatestToast()));
        // Kept so the next wait can tell the new rating page from this one of the same class.
        android.app.Activity again = driver.top();
        RouteBuilder.newInstance("/jobs/work_eval").withLong("jobId", 70001).navigation(again);
        waitFor(() -> driver.top() instanceof WorkEvalActivity && driver.top() != again);
        ((RatingBar) driver.top().findViewById(R.id.rb_eval_star)).setRating(5);
        driver.top().findViewById(R.id.tv_eval_submit).performClick();
        // 70001 is admitted but not finished, so its rating is refused.
        waitFor(() -> "工作完成后才能评价".equals(ShadowToast.getTextOfLatestToast()));
    }
}
