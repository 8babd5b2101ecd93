/*
 * Plays one video from the route extras, with an optional cover image. All three extras default to
 * an empty string. The cover hides once the player is prepared, and playback starts then. An empty
 * URL shows an error and closes the page. onPause and onDestroy pause and stop the player.
 */
package com.obdatix.customer.jobs.job.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qimageloader.ImageLoaderProvider;

/**
 * Plays a company video full screen. Extras: video_url, video_title and video_image (the cover
 * shown until the video starts).
 */
@Route(path = "/jobs/famous_company_video")
public class PlayVideoActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView coverView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        String url = RouteParamParser.parse(extras, "video_url", "");
        String title = RouteParamParser.parse(extras, "video_title", "");
        String cover = RouteParamParser.parse(extras, "video_image", "");

        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_video_title)).setText(title);
        coverView = findViewById(R.id.iv_video_cover);
        // With no cover the image is hidden at once, so the player is not covered while it
        // prepares.
        if (TextUtils.isEmpty(cover)) {
            coverView.setVisibility(View.GONE);
        } else {
            ImageLoaderProvider.getLoader().displayImage(coverView, cover);
        }
        videoView = findViewById(R.id.vv_video);
        videoView.setMediaController(new MediaController(this));
        // Playback starts only after preparation, so nothing plays before the stream is ready, and
        // the cover hides in the same step.
        videoView.setOnPreparedListener(mp -> {
            coverView.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and skips the completion callback.
            showToast(getString(R.string.famous_video_error));
            return true;
        });
        // videoView and its listeners are set before this check, so onPause and onDestroy still
        // find a player after finish(); the player was just never given a URI.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.extras_error));
            finish();
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing in onPause stops the sound once the page leaves the screen.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy() so the player is let go while the view
        // still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
