/*
 * Image loader for the Unicorn SDK. It fetches bitmaps asynchronously through ImageLoaderProvider
 * and reports the outcome to the SDK's listener.
 */
package com.obdatix.watermelon.untils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class QIYuImageLoader implements UnicornImageLoader {
    private Context context;
    public QIYuImageLoader(Context context) {
        // Keeps the application context rather than the caller's context, so the loader does not
        // hold on to an activity.
        this.context=context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String url, int width, int height) {
        // Always returns null. Bitmaps are delivered only through loadImage.
        return null;
    }

    @Override
    public void loadImage(String url, int width, int height, final ImageLoaderListener listener) {
        // The URL and the target size go straight to displayQiyuImage. Results arrive on the
        // SimpleTarget callbacks below.
        ImageLoaderProvider.getLoader().displayQiyuImage(context,url, width, height, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The listener may be null, so both callbacks check it first. A failure is
                // reported as a new Exception with a fixed message, not as the original error.
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onLoadFailed(new Exception("图片加载失败"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }
        });
    }
}
