/*
 * Glide bitmap transformation that crops the source to a centred square and paints it as a filled
 * circle. It then strokes a border ring just inside the circle's edge. The border width and color
 * feed the disk cache key, equals and hashCode. This lets Glide reuse cached results only for the
 * same border settings.
 */
package com.quanovan.qimageloader.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransform extends BitmapTransformation {
    private float borderWidth;
    private int borderColor;
    private Paint borderPaint;
    /**
     * Taken from the runtime class name, then combined with the width and color in the cache key
     * and hash.
     */
    private final String cacheKey =getClass().getName();

    public CircleBorderTransform(float borderWidth, int borderColor) {
        super();
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                          int outWidth, int outHeight) {

        // outWidth and outHeight are ignored. The result's size comes from the source's shorter
        // side.
        return cropCircleWithBorder(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two transforms with the same width and color write the same bytes, so they share disk
        // cache entries.
        messageDigest.update((cacheKey + borderWidth + borderColor).getBytes(CHARSET));
    }

    /**
     * Instances are equal and share one hash when their border width and color match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform
                && Float.compare(((CircleBorderTransform) o).borderWidth, borderWidth) == 0
                && ((CircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike.
        return (cacheKey.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    private Bitmap cropCircleWithBorder(@NonNull BitmapPool pool, @Nullable Bitmap source) {
        // For a 200x100 source, size is 100 and r is 50. The square starts at (50, 0), cutting 50
        // px from each side horizontally.
        if (source == null) return null;
        //圆圈直径
        int size = Math.min(source.getWidth(), source.getHeight());
        //圆圈半径
        float r = size / 2.0F;
        //需要截取的正方形的左顶点
        int squareTopLeftX = (source.getWidth() - size) / 2;
        int squareTopLeftY = (source.getHeight() - size) / 2;
        //截取的正方形图片
        Bitmap squared = Bitmap.createBitmap(source, squareTopLeftX, squareTopLeftY, size, size);

        // Reuses a pooled 100x100 ARGB_8888 bitmap when the pool has one, or allocates a new one
        // otherwise.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        //画布
        Canvas canvas = new Canvas(result);
        //画笔
        Paint paint = new Paint();
        //着色器
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        //用图片填充的圆
        float startX = r;
        float startY = r;
        // The CLAMP shader paints the squared image, and the circle of radius r masks everything
        // outside it.
        canvas.drawCircle(startX, startY, r, paint);
        //画边框
        canvas.drawCircle(startX, startY, r - borderWidth / 2, borderPaint);


        return result;
    }

}
