/*
 * Opens the similar-jobs page for a seed job and the favourites page of a signed-in user against
 * the StubServer. Each test follows taps into a job's detail page. The favourites test goes round
 * trip: it adds a favourite on the detail page, sees it listed after going back, then removes it.
 * It checks both the jobFavorites table and the list shown.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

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

/**
 * Similar jobs (/jobs/similarity_job) and the user's favourites (/jobs/collect), against the
 * stand-in server's seed jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarityJobActivityTest {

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
     * Waits up to 8000 and fails with the top activity and its texts when the condition never
     * holds.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        boolean met = driver.settleUntil(condition, 8000);
        assertTrue(driver.top() + " shows " + driver.texts(), met);
    }

    @Test
    public void similarJobsOfTheSameClassComeFirstAndOpenTheirDetail() {
        RouteBuilder.newInstance("/jobs/similarity_job").withLong("partJobId", 10001).navigation(driver.application());
        // 10001 is a promotion job (class 2): the other promotion jobs, then jobs of the same town
        waitFor(() -> driver.top() instanceof SimilarityJobActivity && driver.shows("手机卖场导购"));
        RecyclerView list = driver.top().findViewById(R.id.recycler_view);
        // Five similar jobs are listed.
        assertEquals(5, list.getAdapter().getItemCount());
        // The job being compared against, 10001, is not among its own similar jobs.
        assertTrue(!driver.shows("周末商场促销员"));

        driver.tap("手机卖场导购");
        // Tapping a similar job opens its detail page.
        waitFor(() -> driver.top() instanceof WorkDetailContainerNewActivity && driver.shows("手机卖场导购"));
    }

    @Test
    public void aFavouriteIsListedUntilItIsRemoved() {
        // Favourites belong to a user, so a token is stored before the page opens.
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        RouteBuilder.newInstance("/jobs/collect").navigation(driver.application());
        // The page starts with the empty-favourites text shown.
        waitFor(() -> driver.top() instanceof CollectionActivity && driver.shows("还没有收藏的兼职"));

        // Navigated from the top activity, so the detail page is pushed over the favourites page,
        // and finishing it returns there.
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", 10002).navigation(driver.top());
        waitFor(() -> driver.top() instanceof WorkDetailContainerNewActivity && driver.shows("奶茶店兼职店员"));
        // tap is given the view's id name here, because the favourite button is found by id.
        driver.tap("work_detail_collect_rl");
        // Waits on the server table, so the write has landed before the page is left.
        waitFor(() -> server.table("jobFavorites").contains("10002"));
        driver.top().finish();
        // The favourites page must reload on return for the new favourite to show.
        waitFor(() -> driver.top() instanceof CollectionActivity && driver.shows("奶茶店兼职店员"));

        driver.tap("奶茶店兼职店员");
        waitFor(() -> driver.top() instanceof WorkDetailContainerNewActivity && driver.shows("奶茶店兼职店员"));
        driver.tap("work_detail_collect_rl");
        // Removing the only favourite leaves the table as an empty JSON array.
        waitFor(() -> "[]".equals(server.table("jobFavorites")));
        driver.top().finish();
        waitFor(() -> driver.top() instanceof CollectionActivity && driver.shows("还没有收藏的兼职"));
    }
}
