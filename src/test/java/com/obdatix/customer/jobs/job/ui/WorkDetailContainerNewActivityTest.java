/*
 * Opens a seed job's detail page through the router and checks its salary, company, sign button
 * and similar jobs. It toggles the favourite on and off, reading the icon's drawable resource and
 * the server's jobFavorites table. It also checks that signing up without a token leads to login.
 * openJob is the shared way in; it waits until the given title shows.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.me.ui.LoginActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A job's detail page (/jobs/workdetail) against the stand-in server's seed job 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailContainerNewActivityTest {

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
     * Navigates by partJobId and waits up to 8000 for the page with that title, failing the test
     * otherwise.
     */
    private WorkDetailContainerNewActivity openJob(long partJobId, String title) {
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", partJobId).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof WorkDetailContainerNewActivity && driver.shows(title), 8000));
        return (WorkDetailContainerNewActivity) driver.top();
    }

    /**
     * Robolectric's shadow records which resource the drawable was created from, so the favourite
     * state is compared against R.drawable ids.
     */
    private static int iconOf(WorkDetailContainerNewActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.work_collect_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheJobWithSimilarJobsAndTogglesTheFavourite() {
        // The favourite needs a user, so a token is stored before opening.
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        WorkDetailContainerNewActivity activity = openJob(10001, "周末商场促销员");
        // The pay is split into the amount here and the unit in the next view.
        assertEquals("150", ((TextView) activity.findViewById(R.id.tv_work_salary)).getText().toString());
        assertEquals("元/天", ((TextView) activity.findViewById(R.id.tv_work_salary_unit)).getText().toString());
        assertEquals("深圳市优品商贸有限公司", ((TextView) activity.findViewById(R.id.tv_company_title)).getText().toString());
        assertEquals("立即报名", ((TextView) activity.findViewById(R.id.to_sign)).getText().toString());
        RecyclerView similar = activity.findViewById(R.id.rvRecommend);
        // The similar jobs may fill after the title shows, so the list is waited for separately.
        assertTrue(driver.settleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() > 0, 5000));

        activity.findViewById(R.id.work_detail_collect_rl).performClick();
        // The icon becomes collect_do once the favourite is added.
        assertTrue(driver.settleUntil(() -> iconOf(activity) == R.drawable.collect_do, 5000));
        // The server row holds the job id as a number.
        assertTrue(server.table("jobFavorites").contains("\"partJobId\":10001"));

        activity.findViewById(R.id.work_detail_collect_rl).performClick();
        // The second click flips the icon back to collect_none.
        assertTrue(driver.settleUntil(() -> iconOf(activity) == R.drawable.collect_none, 5000));
        // Removing the only favourite empties the table.
        assertEquals("[]", server.table("jobFavorites"));
    }

    @Test
    public void signingUpWhenSignedOutOpensLogin() {
        // No token is stored in this test, so the sign button leads to LoginActivity.
        WorkDetailContainerNewActivity activity = openJob(10001, "周末商场促销员");
        activity.findViewById(R.id.to_sign).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LoginActivity, 5000));
    }
}
