/*
 * Drives a famous company's page through its route and checks it against the StubServer's data:
 * the header texts, the single practice, the job list and its class tabs, and the share popup.
 * jobTitles reads the job list by adapter position, so its equality checks only hold while every
 * row is laid out, which the tall screen qualifier provides.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * A famous company's page opened by the FAMOUS_COMPANY_DETAIL jump's route (starJobId), against
 * the stand-in server's companies and jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that whole pages show
public class CompanyDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    /**
     * Yields one entry per adapter position, with null where the layout manager has no view for
     * it, so the size always matches the item count even when rows are off screen or not yet
     * bound.
     */
    private static List<String> jobTitles(RecyclerView jobs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < jobs.getAdapter().getItemCount(); i++) {
            View row = jobs.getLayoutManager().findViewByPosition(i);
            titles.add(row == null ? null : ((TextView) row.findViewById(R.id.tv_job_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void pageShowsTheCompanyItsJobsByClassAndSharesAPoster() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_company_detail_new").withLong("starJobId", 505L).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof FamousCompanyDetailNewActivity, 10000));
        CompanyDetailActivity page = (CompanyDetailActivity) driver.top();
        // The company's full name arrives with the page's data, so the other text checks wait for
        // it first.
        assertTrue(driver.settleUntil(() -> driver.texts().contains("深圳星河文化传播有限公司"), 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("活动策划与会展执行", "包工作餐", "需健康证")));
        RecyclerView practices = page.findViewById(R.id.rv_famous_practices);
        assertEquals(1, practices.getAdapter().getItemCount());

        RecyclerView jobs = page.findViewById(R.id.rv_famous_jobs);
        assertTrue(driver.settleUntil(() -> jobTitles(jobs).size() == 5, 10000));

        // a class shows only that class's jobs; "全部" all of them again
        driver.tap("活动执行");
        // Waits for both the filtered contents and their order; a list of another length, with
        // nulls, or in another order keeps polling until the timeout.
        assertTrue(driver.settleUntil(() -> jobTitles(jobs).equals(Arrays.asList("商场圣诞活动执行", "商场人偶扮演", "展会观众引导")), 10000));
        driver.tap("全部");
        assertTrue(driver.settleUntil(() -> jobTitles(jobs).size() == 5, 10000));

        // sharing draws the poster, then a platform shares it and closes the popup
        driver.tap("ib_share");
        driver.settle();
        // "朋友圈" is an entry of the share popup, so its presence shows the popup opened and its
        // absence further down shows it closed.
        assertTrue(driver.texts().contains("朋友圈"));
        driver.tap("微信好友");
        driver.settle(500, 300, 3000);
        assertFalse(driver.texts().contains("朋友圈"));
        assertEquals(page, driver.top());
    }
}
