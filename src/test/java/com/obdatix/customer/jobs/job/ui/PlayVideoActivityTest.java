/*
 * Opens a famous company's detail page by route, waits for its three-item gallery, and clicks the
 * second item to start PlayVideoActivity. It then checks the video's title and the URI the
 * VideoView was given. The test only reads server data, so it keeps no server reference and does
 * no reset.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.ui.FamousCompanyDetailNewActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A company video, opened from a famous company's gallery, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that whole pages show
public class PlayVideoActivityTest {

    @BeforeClass
    public static void startServer() {
        // The server returned by prepare is not kept; starting it is all this class needs.
        AppDriver.prepare();
    }

    @Test
    public void galleryVideoPlaysWithItsTitle() {
        AppDriver driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        RouteBuilder.newInstance("/jobs/famous_company_detail_new").withLong("starJobId", 505L).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof FamousCompanyDetailNewActivity, 10000));
        RecyclerView gallery = driver.top().findViewById(R.id.rv_famous_images);
        // The gallery's items load after the activity opens, so the test waits for the adapter to
        // hold all three.
        assertTrue(driver.settleUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 3, 10000));

        // the second entry of the gallery is the company's video
        driver.settle(500, 300, 3000);
        // getChildAt only returns rows already laid out, hence the settle before the click.
        gallery.getChildAt(1).findViewById(R.id.iv_company_bg).performClick();
        assertTrue(driver.settleUntil(() -> driver.top() instanceof PlayVideoActivity, 10000));
        PlayVideoActivity player = (PlayVideoActivity) driver.top();
        assertEquals("星河文化宣传片", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        // The URI is read from the shadow, because Robolectric plays no video; it ends with the
        // company id 505.
        assertEquals("http://127.0.0.1:19480/static/company/505-video.mp4",
                shadowOf((VideoView) player.findViewById(R.id.vv_video)).getVideoURIString());
    }
}
