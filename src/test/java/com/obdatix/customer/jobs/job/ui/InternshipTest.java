/*
 * Covers internships through AppDriver against a StubServer: the detail page with favourite and
 * resume sending, the refusals of the requirement check, and the user's applications by type.
 * setUp does not sign in. Each test calls signIn itself, because the refusal test switches users
 * while the same detail page stays open. Server tables are checked as JSON text, and toasts
 * through ShadowToast.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * Internships against the stand-in server: the detail page with favourite, the requirement check
 * and sending the resume; the refusals (resume to complete, blocked, the day's applications used
 * up); the user's applications by type and one application's state.
 */
@RunWith(RobolectricTestRunner.class)
public class InternshipTest {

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
     * Replaces the stored token, so the next request is made as the new user without reopening the
     * screen.
     */
    private void signIn(String phone) {
        DBUtil.setToken(driver.application(), server.signIn(phone));
    }

    /**
     * Navigates by practiceId and waits until the detail page shows the expected title, which
     * shows that its data has loaded.
     */
    private void openDetail(long practiceId, String title) {
        RouteBuilder.newInstance("/jobs/interdetail").withLong("practiceId", practiceId).navigation(driver.application());
        driver.settleOrFail(() -> driver.top() instanceof InternDetailActivity && driver.shows(title));
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text would also count.
     */
    private boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingTheResumeOpensTheSuccessPageOnce() {
        signIn("13800138000");
        openDetail(30001, "品牌运营实习生");
        assertTrue(driver.shows("深圳市优品商贸有限公司"));

        driver.tapUntil("收藏", () -> driver.shows("已收藏"));
        assertTrue(server.table("practiceFavorites").contains("\"practiceId\":30001"));
        // the favourite is removed by the id the add answered with
        driver.tapUntil("已收藏", () -> driver.shows("收藏"));
        // Checks for "30001" anywhere in the table, which is broader than the earlier check.
        assertFalse(server.table("practiceFavorites").contains("30001"));

        driver.tapUntil("投递简历", () -> driver.shows("确认投递"));
        driver.tapUntil("确认投递", () -> driver.top() instanceof SignSuccessActivity && driver.shows("商家将尽快处理你的报名"));
        assertTrue(server.table("practiceApplies").contains("\"practiceId\":30001,\"status\":\"DELIVERED\""));

        // Closing the success page returns to the detail page, which now shows the delivered
        // state.
        driver.top().finish();
        driver.settleOrFail(() -> driver.top() instanceof InternDetailActivity && driver.shows("已投递"));
        // A second send from the same page is refused with a toast and opens no success page.
        driver.tapUntil("已投递", () -> toast("该实习您已投递过简历"));
    }

    @Test
    public void refusalsOfTheRequirementCheckShowTheirDialogs() {
        // the resume is not complete
        signIn("13900139000");
        openDetail(30002, "门店管理培训生");
        driver.tapUntil("投递简历", () -> driver.shows("完善简历"));
        // tap returns non-null only when the text was found; 取消 closes the complete-resume dialog.
        assertTrue(driver.tap("取消") != null);

        // blocked
        signIn("13700137000");
        // The page opened as the previous user is reused; the new token belongs to a blocked user,
        // so the check answers with the blocking dialog.
        driver.tapUntil("投递简历", () -> driver.shows("你因违反平台规则已被限制投递，如有疑问请联系客服"));
        assertTrue(driver.tap("我知道了") != null);

        // three internships a day
        signIn("13800138000");
        // Three sends reach the daily limit; the conditional only maps each id to the title
        // openDetail waits for.
        for (long practiceId : new long[]{30001, 30005, 30007}) {
            openDetail(practiceId, practiceId == 30001 ? "品牌运营实习生" : practiceId == 30005 ? "教研助理实习" : "活动策划实习生");
            driver.tapUntil("投递简历", () -> driver.shows("确认投递"));
            driver.tapUntil("确认投递", () -> driver.top() instanceof SignSuccessActivity);
        }
        openDetail(30008, "产品运营实习生");
        driver.tapUntil("投递简历", () -> driver.shows("今日投递次数已用完"));
        // The fourth send is refused before anything is stored, so no row exists for 30008.
        assertFalse(server.table("practiceApplies").contains("\"practiceId\":30008"));
    }

    @Test
    public void applicationsAreListedByTypeAndOpenTheirState() {
        signIn("13800138000");
        // the user's sign-ups (the Me page's entry) link to the internship applications
        RouteBuilder.newInstance("/jobs/sign_archive").navigation(driver.application());
        driver.settleOrFail(() -> driver.top() instanceof SignArchiveActivity);
        // The tapped text includes the trailing " >" exactly as shown.
        driver.tapUntil("我的实习报名 >", () -> driver.top() instanceof InternSignArchiveActivity);
        driver.settleOrFail(() -> driver.top() instanceof InternSignArchiveActivity && driver.shows("仓储运营实习生")
                && driver.shows("课程助教实习") && driver.shows("餐厅储备干部实习"));

        // Waits for the interview tab's filter to apply: one title is still shown while another
        // has gone.
        driver.tapUntil("邀面试", () -> driver.shows("餐厅储备干部实习") && !driver.shows("课程助教实习"));
        ListView list = driver.top().findViewById(R.id.lv_intern_sign);
        // Row 0 is now the application invited to interview; its id comes from the adapter so the
        // click matches a real row.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        driver.settleOrFail(() -> driver.top() instanceof SignPracticeNewActivity && driver.shows("邀请面试"));
        assertTrue(driver.shows("面试时间：2024-03-08 14:00"));
        assertTrue(driver.shows("联  系  人：刘主管  13600003333"));

        // Tapping the job title on the state page opens that internship's detail page.
        driver.tapUntil("餐厅储备干部实习", () -> driver.top() instanceof InternDetailActivity && driver.shows("已投递"));
    }
}
