/*
 * Runs the feedback screen from routing to a successful submission: an empty submit is refused,
 * the add-image dialog starts the camera, and takePhoto plays the camera app's part by writing a
 * JPEG into the file the screen created and returning RESULT_OK. takePhoto is static and
 * package-visible so HealthCertainActivityTest reuses it for its own camera upload. Each test
 * starts signed in, because setUp stores a token issued by the freshly reset StubServer.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Feedback (/me/feedback) against the stand-in server: a text with a photo taken by the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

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
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
    }

    /** Answers the camera the activity started as the camera app does: a photo in its file. */
    static void takePhoto(Activity activity, int requestCode) throws IOException {
        // Consumes the pending start-for-result, so it must be called once per camera launch,
        // after the screen has started the camera.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output file is taken as the newest file in this directory rather than read from the
        // intent extras; on equal timestamps the file listed later wins because the comparison is
        // >=.
        File dir = activity.getExternalFilesDir("Pictures");
        File newest = null;
        for (File f : dir.listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        // A small solid-colour bitmap is enough to give the file real JPEG content for the upload.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(newest)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, as with a camera that writes to a given output file,
        // so the screen has to read the photo from that file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aTextWithAPhotoIsSentAndAnEmptyOneIsNot() throws IOException {
        RouteBuilder.newInstance("/me/feedback").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof FeedbackActivity, 5000));
        Activity screen = driver.top();
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals(screen.getString(R.string.me_feedback_content_empty), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_feedback_add).performClick();
        // Item 0 of the chooser dialog starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(screen, 101);
        LinearLayout images = screen.findViewById(R.id.ll_feedback_images);
        assertEquals(2, images.getChildCount());

        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("报名后商家一直没有联系我");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        // The screen finishing is the sign that the server accepted the feedback.
        assertTrue(driver.settleUntil(() -> screen.isFinishing(), 5000));
        assertEquals(screen.getString(R.string.me_feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
