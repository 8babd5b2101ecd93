/*
 * Renders 750 x 1200 pixel posters onto a Bitmap and hands each finished one to
 * BitmapHandler.createBitmap. Each public entry point chains loadBitmap calls, each nested inside
 * the previous callback, so the pictures load one after another and drawing starts only when the
 * last callback fires. Drawing stacks blocks from top to bottom: drawText returns the y where its
 * text ended, and the next block is placed from there.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousShareEntity;
import com.obdatix.customer.jobs.job.bitmap.BitmapHandler;
import com.obdatix.customer.jobs.job.entity.SignResultEntity;

/**
 * Draws share posters. The pictures a poster shows are loaded first (on the main thread, through
 * Glide); a picture that fails to load is left out, so a poster is always delivered.
 */
public class ShareBitmapUtils {

    /**
     * All sizes are in poster pixels, not dp, because the poster is a bitmap of fixed size.
     */
    private static final int POSTER_WIDTH = 750;
    private static final int POSTER_HEIGHT = 1200;
    private static final int BG_HEIGHT = 400;
    private static final int LOGO_SIZE = 140;
    private static final int CODE_SIZE = 220;
    private static final int MARGIN = 48;

    private interface BitmapCallback {
        void onBitmap(@Nullable Bitmap bitmap);
    }

    /**
     * The famous-company poster: background picture, logo, name, description, job classes, and the
     * mini-program code at the bottom.
     */
    public static void ShareFamous(final Context context, final FamousShareEntity entity, final BitmapHandler handler) {
        // Loads the background, then the logo, then the code. Each step runs even if the previous
        // one gave null, so handler is reached whichever pictures fail.
        loadBitmap(context, entity.getBgUrl(), bg ->
                loadBitmap(context, entity.getLogo(), logo ->
                        loadBitmap(context, entity.getMiniCodeUrl(), code ->
                                handler.createBitmap(drawFamous(entity, bg, logo, code)))));
    }

    /**
     * The sign-up poster: a line about the sign-up and the mini-program code under it.
     */
    public static void ShareSignResult(final Context context, final SignResultEntity entity, final BitmapHandler handler) {
        loadBitmap(context, entity.getMiniCodeUrl(), code -> {
            Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            canvas.drawColor(Color.WHITE);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.parseColor("#222222"));
            textPaint.setTextSize(44);
            // Starts the line at y 200, half of BG_HEIGHT, even though this poster draws no
            // background band.
            drawText(canvas, "我在赚钱团报名了兼职，一起来吧", textPaint, BG_HEIGHT / 2, 2);
            if (code != null) {
                // The code sits MARGIN above the bottom, centred across the width: top is 1200 −
                // 48 − 220 = 932, and left is (750 − 220) / 2 = 265.
                int codeTop = POSTER_HEIGHT - MARGIN - CODE_SIZE;
                int codeLeft = (POSTER_WIDTH - CODE_SIZE) / 2;
                canvas.drawBitmap(code, null, new Rect(codeLeft, codeTop, codeLeft + CODE_SIZE, codeTop + CODE_SIZE),
                        new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            handler.createBitmap(poster);
        });
    }

    private static Bitmap drawFamous(FamousShareEntity entity, Bitmap bg, Bitmap logo, Bitmap code) {
        Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bg != null) {
            canvas.drawBitmap(bg, null, new Rect(0, 0, POSTER_WIDTH, BG_HEIGHT), paint);
        } else {
            // Without a background picture, the same band is filled with a flat colour, so the
            // layout below keeps its place.
            paint.setColor(Color.parseColor("#00C8A0"));
            canvas.drawRect(0, 0, POSTER_WIDTH, BG_HEIGHT, paint);
        }
        // Half of the logo overlaps the background band: top = 400 − 70 = 330, so the logo spans y
        // 330 to 470.
        int top = BG_HEIGHT - LOGO_SIZE / 2;
        if (logo != null) {
            canvas.drawBitmap(logo, null, new Rect(MARGIN, top, MARGIN + LOGO_SIZE, top + LOGO_SIZE), paint);
        }
        // Text starts 32 px under the logo, at y 502.
        top += LOGO_SIZE + 32;

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextSize(44);
        textPaint.setFakeBoldText(true);
        top = drawText(canvas, entity.getShareTitle(), textPaint, top, 2);

        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(30);
        textPaint.setColor(Color.parseColor("#6C6C6C"));
        // The description starts 16 px under the title and has at most four lines. An empty title
        // or description adds no height.
        top = drawText(canvas, entity.getShareDesc(), textPaint, top + 16, 4);

        if (entity.getJobTypes() != null && !entity.getJobTypes().isEmpty()) {
            StringBuilder types = new StringBuilder();
            for (CompanyDetailEntity.ClassifyTab tab : entity.getJobTypes()) {
                if (types.length() > 0) {
                    // Joins class names with a separator, e.g. three classes A, B and C give "A  ·
                    // B  ·  C".
                    types.append("  ·  ");
                }
                types.append(tab.getClassName());
            }
            textPaint.setColor(Color.parseColor("#00C8A0"));
            // The return value is dropped because nothing is drawn below the classes except the
            // code, which has a fixed position.
            drawText(canvas, types.toString(), textPaint, top + 24, 2);
        }

        if (code != null) {
            int codeTop = POSTER_HEIGHT - MARGIN - CODE_SIZE;
            int codeLeft = (POSTER_WIDTH - CODE_SIZE) / 2;
            canvas.drawBitmap(code, null, new Rect(codeLeft, codeTop, codeLeft + CODE_SIZE, codeTop + CODE_SIZE), paint);
        }
        return poster;
    }

    /**
     * Draws text from top across the poster's width, at most maxLines lines; returns where it ends.
     */
    private static int drawText(Canvas canvas, String text, TextPaint paint, int top, int maxLines) {
        if (TextUtils.isEmpty(text)) {
            return top;
        }
        // Wraps text to 654 px, the poster width minus both margins, with 1.2 times line spacing.
        StaticLayout layout = new StaticLayout(text, paint, POSTER_WIDTH - 2 * MARGIN, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);
        int lines = Math.min(maxLines, layout.getLineCount());
        canvas.save();
        canvas.translate(MARGIN, top);
        // Clipping at the bottom of the last allowed line cuts extra lines off instead of
        // ellipsizing them; e.g. a five-line description limited to four shows only four lines.
        canvas.clipRect(0, 0, POSTER_WIDTH - 2 * MARGIN, layout.getLineBottom(lines - 1));
        layout.draw(canvas);
        canvas.restore();
        // Returns the poster y of the last drawn line's bottom, so the caller can place the next
        // block under it.
        return top + layout.getLineBottom(lines - 1);
    }

    private static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        // An empty URL calls back at once, synchronously, with null, without touching Glide.
        if (TextUtils.isEmpty(url)) {
            callback.onBitmap(null);
            return;
        }
        // The application context ties the load to the application's lifecycle rather than a
        // screen's. A failed load also reports null, so the chain always continues.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmap(null);
            }
        });
    }
}
