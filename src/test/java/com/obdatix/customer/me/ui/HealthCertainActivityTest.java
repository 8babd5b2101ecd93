/*
 * Follows the health-certificate screen, reached by a deep link, through one upload and one
 * deletion, driven through AppDriver. The button text and the delete view's visibility show the
 * screen's state, and the URL in SPUtil shows what the app kept locally. The photo comes from
 * FeedbackActivityTest.takePhoto, so the camera-file handling is shared between the two classes.
 * There is no setUp here: the single test builds its own driver and does not reset the StubServer.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The health certificate (/me/health_cert) against the stand-in server: a photo from the camera
 * is uploaded and submitted, then the certificate is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCertainActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Test
    public void aCameraPhotoBecomesTheCertificateAndCanBeDeleted() throws Exception {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"JUMP\",\"jumpKey\":\"HEALTH_CERT\"}"));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof HealthCertainActivity, 8000));
        Activity screen = driver.top();
        // The views are fetched once and checked again later, which relies on this same screen
        // instance staying on top through upload and deletion.
        TextView submit = screen.findViewById(R.id.btn_health_submit);
        View delete = screen.findViewById(R.id.tv_health_delete);
        assertEquals("上传健康证", submit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        submit.performClick();
        // The photo-source dialog is a plain Dialog, so its camera entry is found by id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_camera).performClick();
        FeedbackActivityTest.takePhoto(screen, 102);
        // The label change marks the end of the upload and submission.
        assertTrue(driver.settleUntil(() -> "重新上传".contentEquals(submit.getText()), 5000));
        String url = SPUtil.getHealthCertificete(driver.application());
        // The stored URL must sit under the server's uploads path, showing the image went through
        // the upload call.
        assertTrue(url, url.startsWith(StubServer.BASE_URL + "uploads/"));
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the deletion.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(driver.settleUntil(() -> "上传健康证".contentEquals(submit.getText()), 5000));
        // After deletion the stored URL is the empty string.
        assertEquals("", SPUtil.getHealthCertificete(driver.application()));
    }
}
