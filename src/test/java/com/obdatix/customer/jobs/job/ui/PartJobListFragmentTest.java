/*
 * Tests the list of all part-time jobs, opened by the jump key ALL_JOB, against a StubServer. One
 * test pages through the list, filters by a sub-class and sorts by pay. Sorting by distance
 * without a location ends in the empty/error view. Filters and sorts are chosen from the popup
 * menus that Robolectric's ShadowPopupMenu records. titles reads the list's adapter, and item
 * finds a menu entry by its title.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * All part-time jobs (/job/all_job, the jump key ALL_JOB): the paged list and its filters,
 * against the stand-in's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class PartJobListFragmentTest {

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
    public void allJobsPageThroughAndFilterByClassAndSort() {
        JumpEntity entry = new JumpEntity();
        entry.jumpKey = "ALL_JOB";
        RouteJumper.jump(driver.application(), entry);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof HomeJianZhiActivity, 8000));
        HomeJianZhiActivity page = (HomeJianZhiActivity) driver.top();
        ListView list = page.findViewById(R.id.lv_job_list);

        // 26 jobs in pages of 20: the first page, then the second once the list reaches its end
        assertTrue(driver.settleUntil(() -> titles(list).size() == 20, 8000));
        // Selecting the last row of the first page, index 19, makes the list load the next page.
        list.setSelection(19);
        // The second page adds six jobs, for 26 in all.
        assertTrue(driver.settleUntil(() -> titles(list).size() == 26, 8000));
        assertEquals("周末商场促销员", titles(list).get(0));
        assertEquals("外卖骑手（兼职）", titles(list).get(25));

        // class 线下兼职 > 促销导购: only its jobs
        page.findViewById(R.id.tv_filter_class).performClick();
        Menu classes = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        Menu offline = item(classes, "线下兼职").getSubMenu();
        // performIdentifierAction runs the sub-menu item as if it were tapped, with no flags.
        offline.performIdentifierAction(item(offline, "促销导购").getItemId(), 0);
        assertTrue(driver.settleUntil(() -> titles(list).size() == 3, 8000));
        assertEquals(List.of("周末商场促销员", "超市理货员", "手机卖场导购"), titles(list));

        // best paid first
        page.findViewById(R.id.tv_filter_sort).performClick();
        Menu sorts = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        sorts.performIdentifierAction(item(sorts, "薪资最高").getItemId(), 0);
        // The size stays 3 after sorting, so the wait is on the first title changing.
        assertTrue(driver.settleUntil(() -> titles(list).get(0).equals("手机卖场导购"), 8000));
        assertEquals(List.of("手机卖场导购", "周末商场促销员", "超市理货员"), titles(list));

        // sorting by distance needs a location: the server refuses and the list shows the error
        page.findViewById(R.id.tv_filter_sort).performClick();
        Menu again = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        again.performIdentifierAction(item(again, "离我最近").getItemId(), 0);
        // The server refuses the distance sort, and the list shows its empty view.
        assertTrue(driver.settleUntil(() -> page.findViewById(R.id.empty_job_list).getVisibility() == View.VISIBLE, 8000));
    }

    /**
     * Compares with contentEquals because menu titles are CharSequences that may not be Strings;
     * it fails the test when no item matches.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Empty when there is no adapter or the list is hidden, such as while the error view shows.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((WorkEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
