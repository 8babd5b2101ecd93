/*
 * Opens company home pages through the "/jobs/company_home" route with a companyId and checks them
 * against the StubServer's data: company 501's review tab and full review list with category
 * filters, its summary leading to jobs and practices, and an unknown id closing the page with a
 * toast. open navigates and waits for the activity to be on top, and setUp gives each test its own
 * AppDriver and router initialisation.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A company's home page (the route a job's company link opens), its reviews and its jobs and
 * practices, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that whole pages show
public class CompanyHomeActivityTest {

    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Before
    public void setUp() {
        // RouteBuilder is initialised after the driver is made because it takes the driver's
        // application.
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
    }

    private CompanyHomeActivity open(long companyId) {
        RouteBuilder.newInstance("/jobs/company_home").withLong("companyId", companyId).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CompanyHomeActivity, 10000));
        return (CompanyHomeActivity) driver.top();
    }

    @Test
    public void commentsShowTheFirstFiveAndAllReviewsFilterByCategory() {
        CompanyHomeActivity home = open(501);
        assertTrue(driver.settleUntil(() -> driver.texts().containsAll(Arrays.asList("深圳市优品商贸有限公司", "用户评价(7)")), 10000));
        driver.tap("用户评价(7)");
        // Tapping the review tab's title moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_scroll)).getCurrentItem());
        // the first five reviews, newest first, and the footer to all of them
        RecyclerView comments = home.findViewById(R.id.base_list);
        // Six items: the first five of the seven reviews, plus the footer row at position 5 that
        // leads to all of them.
        assertTrue(driver.settleUntil(() -> comments.getAdapter().getItemCount() == 6, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // findViewByPosition returns null for rows that are not laid out; the tall screen
            // keeps positions 0 to 5 on screen.
            names.add(((TextView) comments.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("小林", "阿杰", "Mia", "陈同学", "王小明"), names);
        comments.getLayoutManager().findViewByPosition(5).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof EvalListActivity, 10000));
        RecyclerView list = driver.top().findViewById(R.id.rv_eval_list);
        // The full list holds all seven reviews; each category label carries its count, so
        // "结算快(2)" must narrow the list to two.
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 7, 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("综合评分 4.6", "全部(7)", "环境好(2)", "有提升(1)")));
        driver.tap("结算快(2)");
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("阿杰", "陈同学")));
    }

    @Test
    public void summaryOpensTheCompanysJobsAndPractices() {
        open(501);
        assertTrue(driver.settleUntil(() -> driver.texts().contains("在招兼职 3 个 · 实习 2 个"), 10000));
        driver.tap("在招兼职 3 个 · 实习 2 个");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CompanyJobAndInternActivity, 10000));
        RecyclerView list = driver.top().findViewById(R.id.rv_company_jobs);
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("周末商场促销员", "手机卖场导购")));
        driver.tap("实习");
        assertTrue(driver.settleUntil(() -> driver.texts().containsAll(Arrays.asList("品牌运营实习生", "门店管理培训生")), 10000));
        // After the "实习" tab the same RecyclerView holds the two practices in place of the three
        // jobs.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownCompanyClosesThePage() {
        RouteBuilder.newInstance("/jobs/company_home").withLong("companyId", 999L).navigation(driver.application());
        // Waits up to ten seconds for the latest toast to carry the no-such-company text, then
        // settles so the page can finish before checking that it is no longer on top.
        assertTrue(driver.settleUntil(() -> "没有该公司信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        driver.settle(500, 300, 3000);
        assertFalse(driver.top() instanceof CompanyHomeActivity);
    }
}
