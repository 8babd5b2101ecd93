/*
 * Opens a business district by route, taps its banner to reach the practice list, then narrows the
 * list first by cycle in the "筛选" popup and then by a whole industry, checking that the second
 * filter keeps the first. The titles helper reads attached child views only, so it reports just
 * the rows currently laid out.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The famous practice list, opened from a business district's banner (FAMOUS_PRACTICE_LIST jump),
 * with its other and industry filters, against the stand-in server's practices.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    /**
     * Iterates getChildCount rather than the adapter's item count, so rows that are not laid out
     * are missing from the result instead of appearing as null.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_job_famous_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void bannerOpensThePracticesWhichFilterByCycleAndIndustry() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_business_district")
                .withInt("companyAreaId", 11).withInt("tipIdentification", 1).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.texts().contains("# 名企实习 直通大厂"), 10000));
        driver.tap("# 名企实习 直通大厂");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CompanyListActivity, 10000));
        RecyclerView list = driver.top().findViewById(R.id.rv_filter_list);
        // Nine practices before any filter; the following steps take this to five and then to two.
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 9, 10000));

        // "筛选" without the sex and work-time rows; a cycle of six months or more
        driver.tap("筛选");
        driver.settle(500, 300, 3000);
        assertTrue(!driver.texts().contains("性别要求"));
        driver.tap("6个月及以上");
        driver.tap("确定");
        // Choosing six months or more and confirming leaves five of the nine practices.
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 5, 10000));

        // the whole of an industry, with the cycle kept
        driver.tap("行业职位");
        driver.settle(500, 300, 3000);
        driver.tap("互联网");
        driver.settle(500, 300, 3000);
        driver.tap("全部互联网");
        // Both titles and their order must match; the list reaches exactly these two only if the
        // cycle filter still applies together with the industry.
        assertTrue(driver.settleUntil(() -> titles(list).equals(Arrays.asList("产品运营实习生", "Java 开发实习生")), 10000));
        assertEquals("全部互联网", ((TextView) driver.top().findViewById(R.id.tv_filter_class)).getText().toString());
    }
}
