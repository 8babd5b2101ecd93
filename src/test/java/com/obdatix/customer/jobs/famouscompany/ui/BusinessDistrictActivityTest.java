package com.obdatix.customer.jobs.famouscompany.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * A business district opened by its route, against the stand-in server's districts and jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDistrictActivityTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Test
    public void districtShowsBannersJobsAndNearbyDistrictsAndANearbyOneOpensItsOwn() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_business_district")
                .withInt("companyAreaId", 11).withInt("tipIdentification", 1)
                .withString("locationName", "科技园商圈").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof BusinessDistrictActivity, 10000));
        BusinessDistrictActivity district = (BusinessDistrictActivity) driver.top();
        assertEquals("科技园商圈", district.getTitle().toString());

        // the banner strip, the district's four jobs, then the nearby districts of the same town
        RecyclerView list = district.findViewById(R.id.rv_district_jobs);
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 6, 10000));
        assertTrue(driver.texts().containsAll(Arrays.asList("# 名企实习 直通大厂", "周末商场促销员", "商场圣诞活动执行")));
        list.scrollToPosition(5);
        driver.settle(500, 300, 3000);
        assertTrue(driver.texts().containsAll(Arrays.asList("周边商圈", "福田CBD", "宝安龙岗", "东门商圈")));
        // the district itself is not among its nearby ones: only the title shows its name
        assertEquals(1, Collections.frequency(driver.texts(), "科技园商圈"));

        // a nearby district opens the district page of that district
        driver.tap("福田CBD");
        assertTrue(driver.settleUntil(() -> driver.top() != district && driver.top() instanceof BusinessDistrictActivity, 10000));
        RecyclerView nearbyList = driver.top().findViewById(R.id.rv_district_jobs);
        assertTrue(driver.settleUntil(() -> driver.texts().contains("年会活动礼仪"), 10000));
        assertTrue(driver.texts().contains("奶茶店兼职店员"));
        assertTrue(nearbyList.getAdapter().getItemCount() >= 5);
    }
}
