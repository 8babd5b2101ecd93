/*
 * Checks that SecondLevelActivity only forwards: launchByType is called from a bare host activity,
 * the intent it starts is used to build the old page, and the intent the old page starts in turn
 * must name SecondLevelNewActivity with the same type and title while the old page finishes
 * itself.
 */
package com.obdatix.watermelon.customer.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.jobs.job.ui.SecondLevelNewActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old second-level page hands its extras on to /jobs/secondlevel and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLevelActivityTest {

    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Before
    public void setUp() {
        driver = new AppDriver();
        // The router is set up on each test's own application before any page is built, as the
        // forwarding below goes through it.
        RouteBuilder.init(driver.application(), 1);
    }

    @Test
    public void launchByTypeOpensTheNewPageWithTheSameExtras() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SecondLevelActivity.launchByType(host, 1, "今日精选");
        // Robolectric records started activities instead of opening them, so the intent is taken
        // from the host and used to build the old page.
        Intent launched = shadowOf(host).getNextStartedActivity();

        SecondLevelActivity old = Robolectric.buildActivity(SecondLevelActivity.class, launched).setup().get();
        Intent forwarded = shadowOf(old).getNextStartedActivity();
        // isFinishing shows the old page closed itself as soon as it was set up.
        assertTrue(old.isFinishing());
        assertEquals(SecondLevelNewActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(1, forwarded.getIntExtra("type", 0));
        assertEquals("今日精选", forwarded.getStringExtra("title"));
    }
}
