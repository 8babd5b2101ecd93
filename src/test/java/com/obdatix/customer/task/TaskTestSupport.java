package com.obdatix.customer.task;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the task tests share: the stand-in server, a signed-in user, opening screens by route as the
 * app does, and waiting for the server's answers on the main looper.
 */
public final class TaskTestSupport {

    /** The seed user with claimed tasks and tickets (seed-users.json, seed-tasks.json). */
    public static final String USER_WITH_TASKS = "13800138000";
    /** A seed user with no claims: a new user for the tickets. */
    public static final String NEW_USER = "13900139000";

    private static StubServer server;

    private TaskTestSupport() {
    }

    /** Starts the stand-in server; call it in {@code @BeforeClass}. */
    public static void startServer() {
        server = AppDriver.prepare();
    }

    /** Back to the seed data, with the user of that phone signed in. */
    public static void signIn(String phone) {
        server.reset();
        DBUtil.setToken(RuntimeEnvironment.getApplication(), server.signIn(phone));
    }

    /** Back to the seed data, with nobody signed in. */
    public static void signOut() {
        server.reset();
        DBUtil.setToken(RuntimeEnvironment.getApplication(), "");
    }

    /** Runs the main looper (its clock going on) until the condition holds, for up to 5 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Opens a route from the application as the app's links do, and the activity it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String path, Bundle extras) {
        RouteBuilder builder = RouteBuilder.newInstance(path);
        if (extras != null) {
            builder.withBundle(extras);
        }
        builder.navigation(RuntimeEnvironment.getApplication());
        return (T) startNext(RuntimeEnvironment.getApplication());
    }

    /** Creates the activity that was last started (from anywhere) and brings it up. */
    public static Activity startNext(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return startIntent(intent);
    }

    public static Activity startIntent(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the activity started last, or null. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
