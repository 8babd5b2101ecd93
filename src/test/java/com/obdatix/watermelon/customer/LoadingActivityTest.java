/*
 * Drives the launcher start through AppDriver: each test launches, lets the looper settle, taps
 * views by visible text or id name, and checks which activity is on top or which texts show. The
 * server is prepared once per class, and each test instance gets its own driver and application.
 * The ad tests first call startAgain, which marks privacy agreed, grants the permissions and marks
 * the guide seen, so the launch skips the popup and the guide and reaches the screen ad.
 */
package com.obdatix.watermelon.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.tasktribe.AppDriver;
import com.obdatix.watermelon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The start from the launcher: the splash's privacy popup, its permission request, the first-run
 * guide, the screen ad, and the hand-over to the main screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * A new driver per test instance; its application is the one whose preferences and permissions
     * each test sets.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = driver.application();

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that the feed's jobs show under its head
    public void agreeingToPrivacyLeadsThroughTheGuideToTheHomeFeed() throws Exception {
        driver.launch();
        driver.settle();
        assertTrue(driver.top() instanceof LoadingActivity);
        // tap returns null when no visible view has that text or id name, so assertNotNull proves
        // the button was on screen.
        assertNotNull(driver.tap("同意"));
        assertTrue(SPUtil.getPrivacy(app));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof LeadingActivity, 5000));
        assertNotNull(driver.tap("跳过"));
        // Read before the wait, so that the check can match any job title listed in
        // seed-jobs.json.
        Set<String> titles = seedJobTitles();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MainFragmentActivity
                && driver.texts().stream().anyMatch(titles::contains), 15000));
    }

    @Test
    public void decliningPrivacyOffersExitOrAgreeing() {
        driver.launch();
        driver.settle();
        assertNotNull(driver.tap("不同意"));
        driver.settle(0, 0, 0);
        assertTrue(driver.shows("退出应用"));
        // "去同意" brings the privacy popup back
        assertNotNull(driver.tap("去同意"));
        driver.settle(0, 0, 0);
        // shows accepts an id name as well as a text; here it finds the popup's positive button
        // again.
        assertTrue(driver.shows("privacy_positive"));
        driver.tap("不同意");
        driver.settle(0, 0, 0);
        assertNotNull(driver.tap("退出应用"));
        driver.settle(500, 300, 3000);
        // No top activity after the exit button means the app finished its last activity.
        assertNull("the app has closed", driver.top());
        assertFalse(SPUtil.getPrivacy(app));
    }

    @Test
    public void deniedPermissionsShowTheDenyWindow() {
        // Set before launch, so the permission request that follows the agreement is answered with
        // a denial.
        driver.denyPermissions = true;
        driver.launch();
        driver.settle();
        driver.tap("同意");
        assertTrue(driver.settleUntil(() -> driver.shows("read_finish_tip_confirm"), 3000));
        assertNotNull(driver.tap("close"));
        driver.settle(500, 300, 3000);
        assertNull("closing the window closes the app", driver.top());
    }

    @Test
    public void skippingTheAdHandsOverToTheMainScreen() {
        startAgain();
        // Waits until the skip button is visible and shows its countdown, which starts with "跳过 ".
        assertTrue(driver.settleUntil(() -> skipText().startsWith("跳过 "), 8000));
        assertNotNull(driver.tap("skip_btn"));
        driver.settle(300, 200, 2000);
        assertTrue(driver.top() instanceof MainFragmentActivity);
    }

    @Test
    public void theAdCountdownHandsOverToTheMainScreen() {
        startAgain();
        // Catching the count at 3 times the handover from its start; the 6000 ms wait leaves room
        // past those three seconds.
        assertTrue(driver.settleUntil(() -> skipText().equals("跳过 3"), 8000));
        // the stand-in's ad runs 3 seconds
        assertTrue(driver.settleUntil(() -> driver.top() instanceof MainFragmentActivity, 6000));
    }

    @Test
    public void tappingTheAdOpensItsLandingPage() {
        // in town 1 the stand-in's ad is an ad partner's link, opened through the app's custom navigation
        app.getSharedPreferences("qts_user", 0).edit().putInt("cityId", 1).apply();
        startAgain();
        assertTrue(driver.settleUntil(() -> skipText().startsWith("跳过 "), 8000));
        assertNotNull(driver.tap("loading_img"));
        assertTrue(driver.settleUntil(() -> driver.top() != null
                && driver.top().getClass().getName().equals("com.obdatix.common.ui.BaseWebActivity"), 5000));
        // The landing page reaches BaseWebActivity as the "prdUrl" extra, with the ad's target
        // URL-encoded in its target parameter.
        String page = driver.top().getIntent().getStringExtra("prdUrl");
        assertTrue(page, page.startsWith("http://127.0.0.1:19480/h5/tuia/landing?target=http%3A%2F%2F127.0.0.1%3A19480%2Fh5%2Ftuia%2Factivity%2Findex%3Fid%3D3306"));
    }

    /** A later start: the privacy agreed to, the permissions held, the guide seen. */
    private void startAgain() {
        SPUtil.setPrivacy(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // The guide is marked as already seen under the same preference file and key the app
        // reads, so the launch skips it.
        app.getSharedPreferences("LeadingActivity", 0).edit().putBoolean("isShowedLeading", true).apply();
        driver.launch();
    }

    private String skipText() {
        // Returns an empty string while another activity or none is on top, or the button is
        // hidden, so the waits keep polling instead of failing.
        if (!(driver.top() instanceof LoadingActivity)) {
            return "";
        }
        TextView skip = driver.top().findViewById(R.id.skip_btn);
        return AppDriver.visible(skip) ? skip.getText().toString() : "";
    }

    private static Set<String> seedJobTitles() throws Exception {
        Set<String> titles = new HashSet<>();
        // A missing seed-jobs.json makes getResourceAsStream return null, and the reader then
        // throws, failing the test at once.
        try (InputStreamReader in = new InputStreamReader(
                LoadingActivityTest.class.getClassLoader().getResourceAsStream("seed-jobs.json"), StandardCharsets.UTF_8)) {
            for (JsonElement job : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("jobs")) {
                titles.add(job.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }
}
