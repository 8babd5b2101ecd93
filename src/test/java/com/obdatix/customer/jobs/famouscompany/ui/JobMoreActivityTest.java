/*
 * Goes from the famous-company index to the job list through its "more" row, then checks paging, a
 * two-level class filter and sorting by pay in turn, each step acting on the list the step before
 * left. titles reads by adapter position, with null for rows the layout manager has not laid out,
 * so its equality checks rely on the tall screen.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The famous job list, opened from the index's "more" row, with its class and sort filters,
 * against the stand-in server's jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that whole pages show
public class JobMoreActivityTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    /**
     * One entry per adapter position, null where no view is laid out, so its size always equals
     * the item count.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            titles.add(row == null ? null : ((TextView) row.findViewById(R.id.tv_job_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void moreRowOpensTheListWhichPagesAndFiltersByClassAndSorts() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_company_index").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof FamousCompanyIndexActivity, 10000));
        RecyclerView index = driver.top().findViewById(R.id.rv_famous_index);
        // More than 13 items must exist before position 13 can be scrolled to; scrolling there
        // lays out the "查看更多名企兼职" row so the tap can find it.
        assertTrue(driver.settleUntil(() -> index.getAdapter().getItemCount() > 13, 10000));
        index.scrollToPosition(13);
        driver.settle(500, 300, 3000);
        driver.tap("查看更多名企兼职");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof JobMoreActivity, 10000));
        JobMoreActivity more = (JobMoreActivity) driver.top();

        // 20 a page: scrolled to its end, the list brings the rest of the 26 jobs
        RecyclerView list = more.findViewById(R.id.rv_filter_list);
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 20, 10000));
        list.scrollToPosition(19);
        // Scrolling to the twentieth row, the last of the first page, brings the next page: 20
        // plus the remaining 6 makes 26.
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 26, 10000));

        // a second-level class keeps that class's jobs only
        driver.tap("职位类别");
        driver.settle(500, 300, 3000);
        driver.tap("活动会展");
        driver.settle(500, 300, 3000);
        driver.tap("活动执行");
        // The first tap picks the top-level class and the second its child class; four of the 26
        // jobs belong to that child class.
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 4, 10000));
        assertEquals("活动执行", ((TextView) more.findViewById(R.id.tv_filter_class)).getText().toString());

        // sorting keeps the class and orders by pay
        driver.tap("综合排序");
        driver.settle(500, 300, 3000);
        driver.tap("薪资最高");
        // The sort acts on the four class-filtered jobs, ordered from highest pay; getting exactly
        // these four titles shows the class filter was kept.
        assertTrue(driver.settleUntil(() -> titles(list).equals(Arrays.asList("商场人偶扮演", "展会观众引导", "商场圣诞活动执行", "马拉松赛事志愿服务")), 10000));
        assertEquals("薪资最高", ((TextView) more.findViewById(R.id.tv_filter_sort)).getText().toString());
    }
}
