package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The class archive (/job/job_archive, jump key JOB_ARCHIVE): the second-level classes as tabs,
 * each listing its jobs.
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
    public void classesBecomeTabsWithTheirJobs() {
        JumpEntity entry = new JumpEntity();
        entry.jumpKey = "JOB_ARCHIVE";
        entry.businessId = 200;
        entry.title = "技能兼职";
        RouteJumper.jump(driver.application(), entry);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SubClassPartJobArchiveActivity, 8000));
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
