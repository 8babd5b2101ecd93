/*
 * Covers experience trials through AppDriver against a StubServer: browsing the board, applying
 * for one trial, the success page and the user's history, and filling the reward address of a
 * trial already won. setUp resets the shared server, builds a new driver, initialises the router
 * and stores a token for one seeded user, so each test starts signed in. Screens are reached by
 * route and then by tapping visible texts with tapUntil, which keeps tapping until its condition
 * holds. Server state is checked by searching the JSON text of named tables.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * Experience trials against the stand-in server: from the board to a trial, applying, the success
 * page and the user's applications; a won trial's reward address.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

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
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
    }

    /**
     * Reads a TextView's text below parent. It throws if the id is missing or the view is not a
     * TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void applyingFromTheBoardShowsTheSuccessPageAndTheApplication() {
        RouteBuilder.newInstance("/jobs/experience_board").navigation(driver.application());
        driver.settleOrFail(() -> driver.top() instanceof ExperienceBoardActivity && driver.shows("新品轻食沙拉体验官"));
        LinearLayout announced = driver.top().findViewById(R.id.ll_board_announced);
        // The first announced row lists the masked names of the chosen applicants for a finished
        // trial.
        assertEquals("中选：李**、张**、陈**、赵**、何**", text(announced.getChildAt(0), R.id.tv_experience_info));

        driver.tapUntil("新品轻食沙拉体验官", () -> driver.top() instanceof ExperienceEvaluationActivity
                && driver.shows("立即申请") && driver.shows("限量20份 · 已有126人申请"));
        // the other open trial is recommended
        driver.settleOrFail(() -> ((LinearLayout) driver.top().findViewById(R.id.ll_exp_recommend)).getChildCount() == 1);
        LinearLayout recommend = driver.top().findViewById(R.id.ll_exp_recommend);
        assertEquals("便携咖啡机体验官", text(recommend.getChildAt(0), R.id.tv_experience_title));

        driver.tapUntil("立即申请", () -> driver.top() instanceof ExperienceSuccessActivity);
        assertTrue(driver.shows("你已成功申请「新品轻食沙拉体验官」\n名单将于2100-01-03公布，请留意消息通知"));
        // The stored row ties configId "1" to user 1001, the signed-in user, with status 1.
        assertTrue(server.table("experienceApplies").contains("\"configId\":\"1\",\"userId\":1001,\"status\":1"));

        driver.tapUntil("查看我的申请", () -> driver.top() instanceof ExperienceHistoryActivity
                && driver.shows("新品轻食沙拉体验官") && driver.shows("已申请，等待公布名单"));
        // The history also lists an entry marked as not selected, next to the new application.
        assertTrue(driver.shows("很遗憾，未中选"));
    }

    @Test
    public void aWonTrialTakesTheRewardAddress() {
        // Trial 2 is one this user has already won, so its detail page offers the address prompt
        // instead of an apply button.
        RouteBuilder.newInstance("/jobs/experience_detail").withString("configId", "2").navigation(driver.application());
        driver.settleOrFail(() -> driver.top() instanceof ExperienceEvaluationActivity && driver.shows("恭喜中选，请填写收货地址"));

        driver.tapUntil("恭喜中选，请填写收货地址", () -> driver.top() instanceof AddressInfoActivity);
        AddressInfoActivity form = (AddressInfoActivity) driver.top();
        // Submitting the empty form first shows that the recipient-name check comes before any
        // other check.
        form.findViewById(R.id.tvSure).performClick();
        driver.settleOrFail(() -> "请填写收货人姓名".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.etInfo)).setText("李晓雨");
        ((EditText) form.findViewById(R.id.etAddress)).setText("杭州市西湖区浙大路38号");
        ((EditText) form.findViewById(R.id.etPhone)).setText("1380013");
        driver.tapUntil("确认提交", () -> driver.shows("确认收货地址"));
        driver.tapUntil("确认", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(driver.top() instanceof AddressInfoActivity);

        ((EditText) form.findViewById(R.id.etPhone)).setText("13800138000");
        driver.tapUntil("确认提交", () -> driver.shows("确认收货地址"));
        driver.tapUntil("确认", () -> driver.top() instanceof ExperienceEvaluationActivity && driver.shows("已中选，等待发货"));
        // Read through the decor view, so the address line is found anywhere in the evaluation
        // page's window; name and phone are separated by two spaces.
        assertEquals("收货信息：李晓雨  13800138000\n杭州市西湖区浙大路38号", text(driver.top().getWindow().getDecorView(), R.id.tv_exp_address));
    }
}
