/*
 * Checks that NotificationRouterReceiver turns a push broadcast into an activity start. A jump key
 * the router knows opens its page. An unknown key opens LoadingActivity or MainFragmentActivity,
 * depending on AppConfig.mainLaunched. Each case builds a PushMessageBean, calls onReceive
 * directly, and takes the next activity started on the Robolectric application's shadow.
 */
package com.obdatix.watermelon.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdatix.common.config.AppConfig;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;
import com.obdatix.watermelon.customer.LoadingActivity;
import com.obdatix.watermelon.customer.homepage.newpeople.edituesredu.NewPeopleEditUserEduActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push notification: its jump key opens the page; a key the jump map doesn't know opens
 * the app instead, at the splash on a cold start, else at the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRouterReceiverTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        // Only the setup side effect is needed here; the returned server is not kept.
        AppDriver.prepare();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that the router is initialised before any jump key is resolved.
        RouteBuilder.init(app, 1);
    }

    @Test
    public void routesThePushByItsJumpKeyOrOpensTheApp() {
        assertEquals(NewPeopleEditUserEduActivity.class.getName(), route("NEW_USER_RESUME").getComponent().getClassName());

        // mainLaunched is a static flag, so the value set here stays in place for later code in
        // the same run. False selects the cold-start branch.
        AppConfig.mainLaunched = false;
        Intent cold = route("NO_SUCH_PAGE");
        assertEquals(LoadingActivity.class.getName(), cold.getComponent().getClassName());
        // Masking with the two flags checks that both are set, while ignoring any other flags the
        // receiver adds.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                cold.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // The original push is forwarded to the splash as an extra under the same key, with its
        // jump key intact.
        assertEquals("NO_SUCH_PAGE", ((PushMessageBean) cold.getSerializableExtra("PushMessageBean")).jumpKey);

        AppConfig.mainLaunched = true;
        assertEquals(MainFragmentActivity.class.getName(), route("NO_SUCH_PAGE").getComponent().getClassName());
    }

    /** Sends the push's broadcast to the receiver; the activity it starts. */
    private Intent route(String jumpKey) {
        PushMessageBean push = new PushMessageBean();
        push.jumpKey = jumpKey;
        push.type = "JUMP";
        push.dataId = 42;
        Intent broadcast = new Intent(app, NotificationRouterReceiver.class).putExtra("PushMessageBean", push);
        new NotificationRouterReceiver().onReceive(app, broadcast);
        // Polls for up to 5 s, idling the main looper on each pass, so a start that is posted
        // rather than made inside onReceive is still seen.
        long end = System.currentTimeMillis() + 5000;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Fails if no activity was started before the deadline.
        assertNotNull(started);
        assertTrue(started.getComponent() != null);
        return started;
    }
}
