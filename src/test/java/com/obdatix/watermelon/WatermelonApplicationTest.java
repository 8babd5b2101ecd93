/*
 * Checks one app-wide duty of the application class: a LoginInvalidEvent on the event bus signs
 * the user out and shows a toast. The server and the app are prepared once per class, before the
 * test stores a token and posts the event.
 */
package com.obdatix.watermelon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obdatix.common.event.LoginInvalidEvent;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.tasktribe.AppDriver;
import com.quanovan.qeventbus.EventBusLocator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The application as the manifest names it: its start, and what it does for the whole app.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermelonApplicationTest {

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Test
    public void anInvalidSessionSignsTheUserOut() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WatermelonApplication);
        DBUtil.setToken(app, "a-session-the-server-dropped");
        // The token alone must leave the user signed in, or the final assertions would prove
        // nothing.
        assertFalse(LoginUtil.isLogout(app));

        // posted until the application's consumer, which subscribes on the io scheduler, is there
        for (int i = 0; i < 100 && !LoginUtil.isLogout(app); i++) {
            EventBusLocator.getEventBus().post(new LoginInvalidEvent());
            Thread.sleep(20);
            // Runs what the main looper has queued, so that work handed to the main thread is done
            // before the loop checks again; at most 100 rounds of 20 ms, about two seconds.
            ShadowLooper.idleMainLooper();
        }

        assertTrue(LoginUtil.isLogout(app));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
