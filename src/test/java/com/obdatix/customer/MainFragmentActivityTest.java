/*
 * Builds MainFragmentActivity directly with Robolectric and checks its tab switching. Instead of
 * an AppDriver, it drives the main looper by hand through idle and idleUntil. The server is
 * started and reset once for the class. One test waits for ConfigCenter's BlockChannel_V1 value,
 * builds the screen, and clicks the task and me tabs. The other sends a MAIN_SELECT_TAB broadcast
 * and expects the switch only once the activity receives a new intent.
 */
package com.obdatix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.R;
import com.quanovan.mobile.config.ConfigCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @BeforeClass
    public static void startServer() {
        // A Dalvik-style http.agent is set only when none exists, so any value already set is
        // kept.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric Build/AP4A)");
        }
        // reset() clears the server's state after it starts, before any test runs.
        StubServer.start().reset();
    }

    @Test
    public void taskTabShowsWhenTheConfigDoesNotBlockThisChannel() {
        // the stand-in's configuration blocks other channels only
        ConfigCenter.getVersionControl(RuntimeEnvironment.getApplication());
        // The wait happens before the activity is built, so the screen is created with the value
        // already present.
        assertTrue(idleUntil(() -> ConfigCenter.getValue("BlockChannel_V1", null) != null));
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_task).getVisibility());
        activity.findViewById(R.id.rv_task).performClick();
        idle();
        assertEquals("TASK_TAB", activity.tabHost.getCurrentTabTag());
        activity.findViewById(R.id.rv_me).performClick();
        idle();
        assertEquals("ME_TAB", activity.tabHost.getCurrentTabTag());
    }

    @Test
    public void selectTabBroadcastSwitchesWhenTheScreenComesBack() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Index 3 is sent. Right after the broadcast the current tab must still be HOME_TAB.
        Intent select = new Intent("MAIN_SELECT_TAB").putExtra("index", 3);
        RuntimeEnvironment.getApplication().sendBroadcast(select);
        idle();
        assertEquals("HOME_TAB", controller.get().tabHost.getCurrentTabTag());

        // brought back to the front (no extras): the selected tab, clamped to the second one
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        // The switch is expected only after the new intent has been processed on the looper.
        idle();
        assertEquals(1, controller.get().tabHost.getCurrentTab());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Alternates a looper idle and a check, sleeping 20 ms between rounds, for up to 5000 ms. It
     * returns false if the thread is interrupted. After the deadline it checks the condition once
     * more without idling.
     */
    private static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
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
