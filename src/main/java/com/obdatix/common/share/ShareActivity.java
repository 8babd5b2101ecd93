/*
 * Shows a share sheet whose channel buttons, copy button and close areas are wired in initView
 * from the launching intent's extras, which are read once into a field and used by every later
 * step. A channel tap broadcasts the chosen code. It then either builds a link or mini-program
 * card from the title, channel text and thumbnail, or draws a poster bitmap on a worker thread,
 * caches it and shares it as an image. The one UMShareListener handles the outcome: on success it
 * toasts, reports a job share when a part job id is present, and closes; errors and cancels only
 * toast.
 */
package com.obdatix.common.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.api.BasicDataApi;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.BaseActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The share panel (/share/home), opened by ShareUtil: WeChat, moments, QQ and QZone (only the
 * channels asked for, if any), and copying the link. Choosing a channel sends the broadcast
 * "shareClick" and shares through the Umeng SDK; a job's share is then reported to the server.
 */
@Route(path = "/share/home")
public class ShareActivity extends BaseActivity {

    /**
     * The launching intent's extras, never null after initView, so the click handlers and the
     * share listener can read keys without checks.
     */
    private Bundle extras;
    /**
     * Poster drawn by the first poster share and reused on later taps, so a second channel tap
     * shares the same bitmap without fetching the images again.
     */
    private Bitmap poster;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        // An empty Bundle stands in for missing extras; every getter then returns null, false or
        // 0, so the panel still opens with all channels shown and the copy button hidden.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ArrayList<String> channels = extras.getStringArrayList(ShareUtil.CHANNELS);
        bindChannel(R.id.share_wechat, "WECHAT", SHARE_MEDIA.WEIXIN, channels);
        bindChannel(R.id.share_moments, "WECHAT_FRIENDS", SHARE_MEDIA.WEIXIN_CIRCLE, channels);
        bindChannel(R.id.share_qq, "QQ", SHARE_MEDIA.QQ, channels);
        bindChannel(R.id.share_qzone, "QZONE", SHARE_MEDIA.QZONE, channels);
        View copy = findViewById(R.id.share_copy);
        copy.setVisibility(extras.getBoolean(ShareUtil.COPY_LINK) ? View.VISIBLE : View.GONE);
        copy.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Copying skips the shareClick broadcast and the server report; only channel taps send
            // those.
            ClipboardUtil.copyToCutBoard(this, extras.getString(ShareUtil.URL));
            ToastUtil.showShortStr("链接已复制");
            finish();
        });
        // Cancel and the root view share this one listener, which records the tap and closes the
        // panel.
        View.OnClickListener close = v -> {
            ClickTracker.onClick(v);
            finish();
        };
        findViewById(R.id.share_cancel).setOnClickListener(close);
        findViewById(R.id.share_root).setOnClickListener(close);
    }

    /**
     * Shows the button only when no channel list was passed or the list holds its code; for
     * example, channels ["QQ"] leaves only QQ visible. The same code is broadcast under "channel"
     * in shareClick before sharing starts, so receivers learn the channel even if the share then
     * fails or is cancelled.
     */
    private void bindChannel(int id, String code, SHARE_MEDIA platform, ArrayList<String> channels) {
        View view = findViewById(id);
        view.setVisibility(channels == null || channels.contains(code) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            Bundle click = new Bundle();
            click.putString("channel", code);
            BroadcastUtil.sendBroad(this, "shareClick", click);
            // The POSTER flag selects an image share of the drawn poster instead of a link card.
            if (extras.getBoolean(ShareUtil.POSTER)) {
                sharePoster(platform);
            } else {
                share(platform);
            }
        });
    }

    /**
     * Builds one link card. The picture URL wins over the logo URL as the thumbnail, the text
     * comes from channelText, and the outcome goes to the shared listener.
     */
    private void share(SHARE_MEDIA platform) {
        String title = extras.getString(ShareUtil.TITLE);
        String text = channelText(platform);
        String logo = !TextUtils.isEmpty(extras.getString(ShareUtil.PICTURE_URL))
                ? extras.getString(ShareUtil.PICTURE_URL) : extras.getString(ShareUtil.LOGO_URL);
        ShareAction action = new ShareAction(this).setPlatform(platform).setCallback(listener).withText(text);
        String miniPath = extras.getString(ShareUtil.MINI_APP_SHARE);
        // Only WeChat with a mini-program path gets a mini-program card, still built with the page
        // URL. Every other channel, or an empty path, gets a plain web card.
        if (platform == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(miniPath)) {
            UMMin min = new UMMin(extras.getString(ShareUtil.URL));
            min.setPath(miniPath);
            min.setTitle(title);
            min.setDescription(text);
            // With neither picture URL the card has no thumbnail.
            if (!TextUtils.isEmpty(logo)) {
                min.setThumb(new UMImage(this, logo));
            }
            action.withMedia(min);
        } else {
            UMWeb web = new UMWeb(extras.getString(ShareUtil.URL));
            web.setTitle(title);
            web.setDescription(text);
            if (!TextUtils.isEmpty(logo)) {
                web.setThumb(new UMImage(this, logo));
            }
            action.withMedia(web);
        }
        action.share();
    }

    /**
     * The channel's own text from the ShareContentClassifys, else the description.
     */
    private String channelText(SHARE_MEDIA platform) {
        // Example: sharing to QQ with classifys.qq empty falls back to CONTENT. A missing
        // classifys object, or a platform outside the four cases, keeps text null and also falls
        // back.
        ShareContentClassifys classifys = (ShareContentClassifys) extras.getSerializable(ShareUtil.CLASSIFYS);
        String text = null;
        if (classifys != null) {
            switch (platform) {
                case WEIXIN:
                    text = classifys.wechat;
                    break;
                case WEIXIN_CIRCLE:
                    text = classifys.moments;
                    break;
                case QQ:
                    text = classifys.qq;
                    break;
                case QZONE:
                    text = classifys.qzone;
                    break;
            }
        }
        return TextUtils.isEmpty(text) ? extras.getString(ShareUtil.CONTENT) : text;
    }

    /**
     * Draws the poster once (its images are fetched off the main thread), then shares it as an
     * image.
     */
    private void sharePoster(SHARE_MEDIA platform) {
        // Second and later calls land here. The first call returns after starting the worker,
        // whose posted block sets poster and calls this method again to reach this branch.
        if (poster != null) {
            new ShareAction(this).setPlatform(platform).setCallback(listener).withText("")
                    .withMedia(new UMImage(this, poster)).share();
            return;
        }
        showProgress();
        Handler main = new Handler(Looper.getMainLooper());
        // The fetches and the drawing run on a plain thread because HttpURLConnection may not be
        // used on the main thread. The result comes back through the main-looper Handler, where
        // the UI and the fields are touched.
        new Thread(() -> {
            Bitmap logo = fetch(extras.getString(ShareUtil.POSTER_LOGO));
            Bitmap qrCode = fetch(extras.getString(ShareUtil.QR_CODE));
            Bitmap drawn = drawPoster(logo, extras.getString(ShareUtil.POSTER_TITLE),
                    extras.getString(ShareUtil.POSTER_CONTENT), qrCode);
            main.post(() -> {
                hideProgress();
                // If the panel closed during the work, the bitmap is dropped and nothing is
                // shared.
                if (!isFinishing()) {
                    poster = drawn;
                    sharePoster(platform);
                }
            });
        }, "share-poster").start();
    }

    /**
     * Returns null for an empty URL or any failure (bad URL, timeout, HTTP error, data that does
     * not decode), so drawPoster leaves that image out. Connecting and reading each wait at most 5
     * seconds.
     */
    private static Bitmap fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Lays out a 750×1100 white poster. The logo is 120×120 at (60,60). The title follows at 48px
     * bold and the content 30px below it at 32px grey, both wrapped at 630px so the 60px left
     * margin is mirrored on the right. Without a logo the title starts at y 60 instead of 220. The
     * QR code is a 260×260 square centred horizontally, with its bottom 80px above the poster's
     * bottom edge.
     */
    private static Bitmap drawPoster(Bitmap logo, String title, String content, Bitmap qrCode) {
        int width = 750;
        int height = 1100;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int y = 60;
        if (logo != null) {
            canvas.drawBitmap(logo, null, new Rect(60, y, 180, y + 120), null);
            y += 160;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#222222"));
        paint.setTextSize(48);
        paint.setFakeBoldText(true);
        y = drawText(canvas, title, paint, y);
        paint.setTextSize(32);
        paint.setFakeBoldText(false);
        paint.setColor(Color.parseColor("#6C6C6C"));
        drawText(canvas, content, paint, y + 30);
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, null, new Rect(width / 2 - 130, height - 340, width / 2 + 130, height - 80), null);
        }
        return bitmap;
    }

    /**
     * Draws wrapped text with its top at y and returns the y just below it, so the caller can
     * stack the next block. Empty text draws nothing and returns y unchanged. Line spacing is 1.2
     * times the font height.
     */
    private static int drawText(Canvas canvas, String text, TextPaint paint, int y) {
        if (TextUtils.isEmpty(text)) {
            return y;
        }
        StaticLayout layout = new StaticLayout(text, paint, 630, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        canvas.save();
        canvas.translate(60, y);
        layout.draw(canvas);
        canvas.restore();
        return y + layout.getHeight();
    }

    /**
     * One listener serves both link and poster shares.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A SHARE_TOAST extra from the caller replaces the default success message.
            String toast = extras.getString(ShareUtil.SHARE_TOAST);
            ToastUtil.showShortStr(TextUtils.isEmpty(toast) ? "分享成功" : toast);
            reportJobShare(platform);
            finish();
        }

        // The panel stays open so the user can try another channel.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            ToastUtil.showShortStr("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShortStr("分享取消");
        }
    };

    /**
     * A job's share is recorded (userApp/partJob/share/operation/add) and, for a signed-in user,
     * counted towards the day's share task (integralCenter/app/day/jobShare/finish).
     */
    private void reportJobShare(SHARE_MEDIA platform) {
        // A missing id reads as 0, so a share that is not about a job reports nothing.
        long partJobId = extras.getLong(ShareUtil.PART_JOB_ID);
        if (partJobId <= 0) {
            return;
        }
        BasicDataApi api = HttpServiceFactory.create(BasicDataApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        // The platform is sent as the SHARE_MEDIA constant name, for example WEIXIN_CIRCLE for
        // moments.
        params.put("platform", platform.name());
        // Both requests are fire-and-forget: QuietObserver ignores their answers.
        api.sendShareData(params)
                .compose(new DefaultTransformer<BaseResponse>(getApplicationContext()))
                .subscribe(new QuietObserver());
        // The count request is sent only while a user is signed in.
        if (!LoginUtil.isLogout(this)) {
            Map<String, String> count = new HashMap<>();
            count.put("partJobId", String.valueOf(partJobId));
            api.detailShareCount(count)
                    .compose(new DefaultTransformer<BaseResponse>(getApplicationContext()))
                    .subscribe(new QuietObserver());
        }
    }

    /** The reports' answers need nothing done. */
    private class QuietObserver extends BaseObserver<BaseResponse> {
        /**
         * Built with the application context rather than this activity, since answers may arrive
         * after the panel has closed.
         */
        QuietObserver() {
            super(getApplicationContext());
        }

        /**
         * Success and completion are silenced here, while errors are left to BaseObserver, which
         * this class does not override for them.
         */
        @Override
        public void onNext(BaseResponse response) {
        }

        @Override
        public void onComplete() {
        }
    }
}
