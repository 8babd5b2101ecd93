/*
 * Tests the job search page, opened by the jump key JOB_SEARCH, against a StubServer. One test
 * follows the page through its states: the default hint and hot words from the server, a keyword
 * search and its results, the history shown once the box is empty again, an empty search falling
 * back to the hint, and clearing the history. Every wait is a settleUntil within 8000 that is
 * asserted. titles reads the current results from the job list's adapter.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The job search page (/jobs/search, the home page's entry JOB_SEARCH): default hint, hot words, history and the part-time results,
 * against the stand-in's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSearchActivityTest {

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
    public void searchShowsMatchingJobsKeepsHistoryAndFallsBackToTheHint() {
        JumpEntity entry = new JumpEntity();
        entry.jumpKey = "JOB_SEARCH";
        // Jumping by key checks the route that the home page's entry uses, not just the activity.
        RouteJumper.jump(driver.application(), entry);
        assertTrue(driver.settleUntil(() -> driver.top() instanceof JobSearchActivity, 8000));
        JobSearchActivity page = (JobSearchActivity) driver.top();
        EditText box = page.findViewById(R.id.search_text);
        TagFlowLayout hot = page.findViewById(R.id.tfHotTags);
        // The hint and the hot tags load separately, so the test waits for both.
        assertTrue(driver.settleUntil(() -> "传单派发".equals(String.valueOf(box.getHint())) && hot.getChildCount() > 0, 8000));
        // Before any search the history is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tfHistoryTags).getVisibility());

        // a keyword: the results are the jobs whose title, class, brand, area or tags match
        box.setText("家教");
        page.findViewById(R.id.tvSearch).performClick();
        assertTrue(driver.settleUntil(() -> titles(page).size() > 0, 8000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layJobInternTab).getVisibility());
        // The expected order is the order the server returns.
        assertEquals(List.of("初中数学家教", "英语口语陪练", "小学生作业辅导"), titles(page));

        // the word is kept in the history, shown when the box is emptied again
        box.setText("");
        // Emptying the box switches back to the recommended page without any click.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layRecommendedPage).getVisibility());
        TagFlowLayout history = page.findViewById(R.id.tfHistoryTags);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("家教", ((TextView) history.getChildAt(0).findViewById(R.id.tvTag)).getText().toString());

        // an empty search is no search: the default hint is searched instead
        page.findViewById(R.id.tvSearch).performClick();
        // The box takes the hint as its text before the search is sent.
        assertEquals("传单派发", box.getText().toString());
        assertTrue(driver.settleUntil(() -> titles(page).equals(List.of("地铁口传单派发", "小区传单派发")), 8000));

        // clearing the history hides it
        page.findViewById(R.id.ivHistoryDelete).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // Clearing the history keeps the page open.
        assertFalse(page.isFinishing());
    }

    /** The part-time results shown. */
    private static List<String> titles(JobSearchActivity page) {
        ListView list = page.findViewById(R.id.lv_job_list);
        List<String> titles = new ArrayList<>();
        if (list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((WorkEntity) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
