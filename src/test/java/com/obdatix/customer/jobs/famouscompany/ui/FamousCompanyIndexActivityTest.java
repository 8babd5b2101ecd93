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
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The famous-company index opened by its route (the home banner's FAMOUS_COMPANY_INDEX jump),
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that whole pages show
public class FamousCompanyIndexActivityTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Test
    public void indexShowsItsSectionsAndAStarCompanyOpensItsPage() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_company_index").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof FamousCompanyIndexActivity, 10000));
        FamousCompanyIndexActivity index = (FamousCompanyIndexActivity) driver.top();

        // star companies (six, so no "more" toggle), then "兼职推荐" with the star companies' jobs
        assertTrue(driver.settleUntil(() -> driver.texts().containsAll(Arrays.asList("明星名企", "优品商贸", "众联科技", "兼职推荐", "周末商场促销员")), 10000));
        assertTrue(!driver.texts().contains("悦动体育"));
        // title + 10 jobs + the banner after the third job, the "more" row, title + 9 practices, the placeholder
        RecyclerView list = index.findViewById(R.id.rv_famous_index);
        assertTrue(driver.settleUntil(() -> list.getAdapter().getItemCount() == 1 + 1 + 10 + 1 + 1 + 1 + 9 + 1, 10000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle(500, 300, 3000);
        List<String> texts = driver.texts();
        assertTrue(texts.contains("推荐实习"));

        // a star company opens the company's page
        list.scrollToPosition(0);
        driver.settle(500, 300, 3000);
        driver.tap("鲜味餐饮");
        assertTrue(driver.settleUntil(() -> driver.top() instanceof CompanyDetailActivity, 10000));
        assertTrue(driver.settleUntil(() -> driver.texts().contains("深圳鲜味餐饮管理有限公司"), 10000));
        assertEquals(CompanyDetailActivity.class, driver.top().getClass());
    }
}
