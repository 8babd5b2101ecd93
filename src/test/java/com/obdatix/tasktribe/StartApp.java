package com.obdatix.tasktribe;

import android.app.Activity;
import android.view.View;

import com.obdatix.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the stand-in server, then the app from its manifest,
 * and prints each screen (its activity and visible texts) and draws it to
 * target/screens/NN-ClassName.png. The entries in the system property "taps" (or the environment
 * variable TAPS), comma-separated, are a user's steps, made in order: a view's id name or visible
 * text is tapped; "idName=text" types text into the EditText with that id name ("idName=sms:phone"
 * types the last code the stand-in server texted to that phone; "=text" types into the focused or
 * first field of the top window); "back" presses the back key; "scroll" swipes up; "link:uri" opens
 * a link as the system does (a comma in it written %2C).
 * E.g. -Dtaps="同意,跳过". Its name does not end in Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int screenNo;

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StubServer.BASE_URL);
        File[] old = screens.listFiles((dir, name) -> name.endsWith(".png"));
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        AppDriver driver = new AppDriver();
        System.out.println("application: " + driver.application().getClass().getName());
        driver.launch();
        driver.settle();
        print(driver);
        for (String tap : taps()) {
            String done = step(driver, tap);
            System.out.println();
            System.out.println("> " + tap + ": " + (done == null ? "no visible view has this id or text" : done));
            if (done != null) {
                driver.settle();
                print(driver);
            }
        }
    }

    /** Makes one entry of "taps" (see the class comment); what was done, or null when nothing matched. */
    private static String step(AppDriver driver, String entry) {
        if (entry.equals("back")) {
            driver.back();
            return "back key";
        }
        if (entry.equals("scroll")) {
            driver.scroll();
            return "swipe up";
        }
        if (entry.startsWith("link:")) {
            driver.openLink(entry.substring(5));
            return "link followed";
        }
        int equals = entry.indexOf('=');
        if (equals < 0) {
            String tapped = driver.tap(entry);
            return tapped == null ? null : "tap on " + tapped;
        }
        String id = entry.substring(0, equals);
        String text = entry.substring(equals + 1);
        if (text.startsWith("sms:")) {
            String phone = text.substring(4);
            text = StubServer.start().smsCode(phone);
            if (text == null) {
                return "no code was texted to " + phone;
            }
        }
        return driver.type(id, text) ? "typed \"" + text + "\"" : null;
    }

    private void print(AppDriver driver) throws Exception {
        for (String line : driver.log) {
            System.out.println(line);
        }
        driver.log.clear();
        Activity top = driver.top();
        String name = top == null ? "NoActivity" : top.getClass().getSimpleName();
        screenNo++;
        File png = new File(screens, String.format("%02d-%s.png", screenNo, name));
        // drawn first: a draw runs what waits for the next frame (e.g. a pager's scroll to its page)
        driver.writePng(png);
        System.out.println();
        System.out.println(String.format("== %02d %s", screenNo, top == null ? "(the app has no activity left)" : top.getClass().getName()));
        for (View window : driver.windows()) {
            System.out.println("  [" + driver.windowKind(window) + "]");
            for (String text : driver.texts(window)) {
                System.out.println("    " + text.replace("\n", "\n    "));
            }
        }
        System.out.println("  -> " + png.getPath());
    }

    private static List<String> taps() {
        String value = System.getProperty("taps");
        if (value == null || value.isEmpty()) {
            value = System.getenv("TAPS");
        }
        List<String> taps = new ArrayList<>();
        if (value != null) {
            for (String tap : value.split(",")) {
                if (!tap.trim().isEmpty()) {
                    taps.add(tap.trim());
                }
            }
        }
        return taps;
    }
}
