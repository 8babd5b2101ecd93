/*
 * Opens the second-level page the way the app does, through RouteJumper with a JumpEntity, and
 * checks the page title and the jobs its RecyclerView lists. It then builds the same activity
 * directly with an unrecognised type and checks that it finishes. The StubServer is shared by the
 * whole class and reset before each test, and RouteBuilder is bound to each new driver's
 * application before any jump is made.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's second-level page (/jobs/secondlevel, jump key SECOND_LEVEL: type from the
 * entry's businessType): type 1 is today's quality jobs; an unknown type closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLevelNewActivityTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        // Restores the seed data so one test's writes cannot change what the next one sees.
        server.reset();
        driver = new AppDriver();
        // Routes resolve against this application, so this has to run before the jump below.
        RouteBuilder.init(driver.application(), 1);
    }

    @Test
    public void typeOneListsTodaysQualityJobsAndOtherTypesClose() {
        JumpEntity entry = new JumpEntity();
        entry.jumpKey = "SECOND_LEVEL";
        entry.businessType = 1;
        entry.title = "每日20元";
        // Going through the jump key rather than a direct route also covers the mapping from
        // SECOND_LEVEL to this activity.
        RouteJumper.jump(driver.application(), entry);
        // settleUntil returns whether the condition held within 8000, so a page that never opens
        // fails the assertion instead of blocking the run.
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SecondLevelNewActivity, 8000));
        SecondLevelNewActivity page = (SecondLevelNewActivity) driver.top();
        // The title comes from the entry's title field.
        assertEquals("每日20元", page.getTitle().toString());
        RecyclerView list = page.findViewById(R.id.rv_twenty_money);
        // the online jobs, each shown by its title
        assertTrue(driver.settleUntil(() -> titles(list).size() == 5, 8000));
        assertEquals("线上问卷录入", titles(list).get(0));

        // Built with Robolectric outside the router; setup() takes it through its lifecycle, so
        // whatever checks the "type" extra of 7 has already run when isFinishing is read.
        SecondLevelNewActivity unknown = Robolectric.buildActivity(SecondLevelNewActivity.class,
                new Intent().putExtra("type", 7)).setup().get();
        assertTrue(unknown.isFinishing());
    }

    /**
     * Creates and binds a fresh holder for each adapter position and reads its title view, so
     * every item counts whether or not it is on screen; a null adapter gives an empty list, and
     * the caller keeps polling.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_twenty_money_title)).getText().toString());
        }
        return titles;
    }
}
