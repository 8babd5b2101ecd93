/*
 * Runs the main screen and checks the home tab's first child fragment, the job feed, against
 * seed-jobs.json: the feed shows the seed's jobs whose urgent flag is false, in seed order, 20 to
 * a page, ends with a "没有更多了" footer, restarts on refresh, and opens a job's detail on tap. rows
 * binds every adapter position into a new holder regardless of what is on screen, and idleUntil
 * pumps the main looper while polling a condition.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home tab's job feed in the main screen, against the stand-in server's seed jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class AtHomeJobFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Sets http.agent only when it is absent, so a value already given to the JVM is kept.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric Build/AP4A)");
        }
        StubServer.start().reset();
    }

    @Test
    public void feedPagesThroughTheJobsAndRefreshStartsOver() {
        List<String> expected = recommendedTitles();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        AtHomeJobFragment fragment = feed(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);

        // first page: the first 20 jobs not shown as today's jobs, in the seed's order
        assertTrue(idleUntil(() -> rows(list).titles.size() == 20));
        // Page one is the first 20 expected titles; the footer row has no jianzhi_title view, so
        // it never counts among titles.
        assertEquals(expected.subList(0, 20), rows(list).titles);

        // load more at the last row appends the next (last) page, then the end shows
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(() -> rows(list).titles.size() == expected.size()));
        assertEquals(expected, rows(list).titles);
        assertTrue(idleUntil(() -> rows(list).texts.contains("没有更多了")));

        // past the end nothing more is asked for
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idles a full second on a condition that never holds, giving any further load request
        // time to land before the titles are compared again.
        idleUntil(() -> false, 1000);
        assertEquals(expected, rows(list).titles);

        // pull to refresh goes back to the first page, and paging starts over from page 2
        fragment.onRefresh();
        assertTrue(idleUntil(() -> rows(list).titles.size() == 20));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(() -> rows(list).titles.size() == expected.size()));
        assertEquals(expected, rows(list).titles);
    }

    @Test
    public void tappingAJobOpensItsDetail() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        AtHomeJobFragment fragment = feed(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
        assertTrue(idleUntil(() -> rows(list).titles.size() == 20));
        String first = recommendedTitles().get(0);
        View row = null;
        // The loop stops at the first laid-out row whose title equals the first expected title.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.jianzhi_title);
            if (title != null && first.contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();

        // Robolectric records started intents on the application's shadow, so the detail screen is
        // checked through the intent rather than through a new activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), started.getComponent().getClassName());
        // recommendedIndex(0) maps the first feed row back to its position in the full seed list,
        // which includes the urgent jobs the feed leaves out, to read that job's partJobId.
        assertEquals(seedJobs().get(recommendedIndex(0)).get("partJobId").getAsLong(), started.getLongExtra("partJobId", 0));
    }

    // ---- helpers

    /** The job feed: the first tab of the home page in the main screen's home tab. */
    private static AtHomeJobFragment feed(MainFragmentActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("HOME_TAB");
        idleUntil(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        return (AtHomeJobFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    /** What the list shows, position by position: the job titles and every other text. */
    private static class Rows {
        final List<String> titles = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
    }

    /** Binds every position of the list's adapter into a fresh row, as the list does on scrolling. */
    private static Rows rows(RecyclerView list) {
        Rows rows = new Rows();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.jianzhi_title);
            if (title != null) {
                rows.titles.add(title.getText().toString());
            } else if (holder.itemView instanceof TextView) {
                rows.texts.add(((TextView) holder.itemView).getText().toString());
            }
        }
        return rows;
    }

    private static List<JsonObject> seedJobs() {
        List<JsonObject> jobs = new ArrayList<>();
        // Reads seed-jobs.json from the test classpath as UTF-8 and returns the objects of its
        // "jobs" array in file order.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                AtHomeJobFragmentTest.class.getClassLoader().getResourceAsStream("seed-jobs.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            jobs.add(e.getAsJsonObject());
        }
        return jobs;
    }

    /** The titles of the seed's jobs that are not today's (urgent) jobs, in order. */
    private static List<String> recommendedTitles() {
        List<String> titles = new ArrayList<>();
        for (JsonObject job : seedJobs()) {
            if (!job.get("urgent").getAsBoolean()) {
                titles.add(job.get("title").getAsString());
            }
        }
        return titles;
    }

    private static int recommendedIndex(int n) {
        List<JsonObject> jobs = seedJobs();
        for (int i = 0; i < jobs.size(); i++) {
            // The post-decrement compares n before lowering it and runs only for non-urgent jobs;
            // for urgent flags true, false, false and n = 1, index 1 lowers n to 0 and index 2
            // matches, so 2 is returned.
            if (!jobs.get(i).get("urgent").getAsBoolean() && n-- == 0) {
                return i;
            }
        }
        // Reached when the seed has n or fewer non-urgent jobs.
        throw new IllegalArgumentException();
    }

    private static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 5000);
    }

    /**
     * Polls against wall-clock time: each round runs everything queued on the main looper, checks
     * the condition, then sleeps 20 ms; after the deadline the condition gets one last check, and
     * an interrupt ends the wait with false.
     */
    private static boolean idleUntil(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
