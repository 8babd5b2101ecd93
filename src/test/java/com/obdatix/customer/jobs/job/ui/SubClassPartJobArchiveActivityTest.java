package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The class archive (/job/job_archive, jump key JOB_ARCHIVE), from the recommend tab: the
 * second-level classes as tabs, each listing its jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SubClassPartJobArchiveActivityTest {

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

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void classesBecomeTabsWithTheirJobs() {
        // the recommend tab's head entrance: its title is drawn over the card's image, which takes the tap
        RouteBuilder.newInstance("/main/mainfragment").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MainFragmentActivity && driver.shows("推荐"), 8000));
        ViewPager home = driver.top().findViewById(R.id.vp_home);
        // Robolectric draws no frames, so the pager's scroll is stepped here as a frame would, up to
        // its page: a tap while it still moves only stops it
        driver.tapUntil("推荐", () -> {
            home.computeScroll();
            return home.getScrollX() == home.getCurrentItem() * home.getWidth() && driver.shows("技能兼职");
        });
        driver.tapUntil("技能兼职", () -> driver.top() instanceof SubClassPartJobArchiveActivity);
        SubClassPartJobArchiveActivity page = (SubClassPartJobArchiveActivity) driver.top();
        TabLayout tabs = page.findViewById(R.id.tab_sub_class);
        assertTrue(driver.settleUntil(() -> tabs.getTabCount() == 3, 8000));
        assertEquals("技能兼职", page.getTitle().toString());
        assertEquals("家教", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("校园代理", String.valueOf(tabs.getTabAt(2).getText()));

        // the first tab lists the jobs of its class only
        ViewPager pager = page.findViewById(R.id.vp_sub_class);
        assertTrue(driver.settleUntil(() -> titles(pager).size() == 3, 8000));
        assertEquals(List.of("初中数学家教", "英语口语陪练", "小学生作业辅导"), titles(pager));
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        View page = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
        ListView list = page == null ? null : page.findViewById(R.id.lv_job_list);
        if (list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((WorkEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
