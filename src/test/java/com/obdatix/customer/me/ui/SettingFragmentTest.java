/*
 * Routes to the settings screen in open() and checks two flows: the version check, whose dialog
 * lists the changes and whose download ends with the package installer being started, and signing
 * out after a confirmation dialog. Being signed in is set only through the token stored before
 * open(), and it decides whether the account and sign-out rows are shown.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings (/me/setting) against the stand-in server: the new version offered and downloaded,
 * signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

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

    private void open() {
        RouteBuilder.newInstance("/me/setting").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof SettingActivity, 5000));
        driver.settle(0, 0, 0);
    }

    @Test
    public void theNewVersionIsOfferedAndItsDownloadOpensTheInstaller() {
        open();
        // signed out: no account security, no sign-out
        assertEquals(View.GONE, driver.top().findViewById(R.id.qibAccount).getVisibility());
        assertEquals(View.GONE, driver.top().findViewById(R.id.llLogout).getVisibility());

        driver.top().findViewById(R.id.qibCheckVersion).performClick();
        // Waits for the dialog holding the change list, not just any dialog, so an unrelated
        // dialog cannot end the wait early.
        assertTrue(driver.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_update_detail) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView changes = dialog.findViewById(R.id.list_update_detail);
        // The adapter yields the change texts themselves, so items are compared to strings
        // directly.
        assertEquals(3, changes.getAdapter().getCount());
        assertEquals("新增本机号码一键登录", changes.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_cancel).getVisibility());

        // Accepting the update starts the download.
        dialog.findViewById(R.id.download_ok).performClick();
        // The installer start is detected through the driver's log, which must record the APK MIME
        // type; the longer wait leaves room for the download.
        assertTrue(driver.settleUntil(() -> driver.log.toString().contains("application/vnd.android.package-archive"), 10000));
    }

    @Test
    public void signingOutClearsTheSession() {
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        open();
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.llLogout).getVisibility());
        driver.top().findViewById(R.id.llLogout).performClick();
        // Taken right after the click with no settle, as the confirmation dialog is expected to be
        // showing already.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commit_text).performClick();
        // Signed out means an empty token with the settings screen no longer on top.
        assertTrue(driver.settleUntil(() -> DBUtil.getToken(driver.application()).isEmpty()
                && !(driver.top() instanceof SettingActivity), 5000));
    }
}
