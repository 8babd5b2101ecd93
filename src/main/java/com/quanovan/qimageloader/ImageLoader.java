/*
 * Image loading operations used by the app. They cover lifecycle calls (init, resume, pause) and
 * clearing the memory and disk caches. The many display methods each take a target view and a
 * source: a URL string, Uri, File, asset file name or resource id. Options include target size,
 * placeholder, load callback and circle, border, rounded-corner or blur shapes.
 * ImageLoaderProvider returns the Glide-based implementation. The interface itself depends on
 * Glide's SimpleTarget type.
 */
package com.quanovan.qimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public interface ImageLoader {

    void init(Context app);

    void resume(Context context);

    void pause(Context context);

    void clearMemoryCache(Context app);

    void clearDiskCache(Context app);

    /**
     * One variant takes a ViewGroup instead of an ImageView as the target.
     */
    void displayImage(ViewGroup view, String url);

    void displayImage(ViewGroup view, String url, int width, int height);

    void displayImage(ImageView imageView, Uri uri);

    void displayImage(ImageView view, String url);

    void displayImage(ImageView view, String url, int width, int height);

    void displayFile(ImageView view, File url);

    void displayImage(ImageView view, String url, ImageLoadCallback loadListener);

    void displayImage(ImageView view, String url, int placeholderId);

    void displayImageWithoutTransition(ImageView view, String url);

    void displayImageWithoutTransition(ImageView view, String url, int placeholderId);

    /**
     * Unlike the other display methods, this one hands the Bitmap to a Glide SimpleTarget instead
     * of a view. The two sample sizes are passed along with it.
     */
    void displayQiyuImage(Context context, String url, int sampleWidth, int sampleHeight, SimpleTarget<Bitmap> simpleTarget);

    void displayCircleImage(ImageView view, String url);

    void displayCircleResource(ImageView view, int resId);

    /**
     * borderWith and borderColor set the ring. placeholderResId and errorResId are resource ids
     * for the loading and failure images.
     */
    void displayCircleWithBorderImage(ImageView view, String url, float borderWith, int borderColor, int placeholderResId,
                                      int errorResId);

    void displayCircleWithBorderImage(ImageView view, Uri url, float borderWith, int borderColor, int placeholderResId, int errorResId);

    void displayRoundCornersImage(ImageView view, String url);

    void displayRoundCornersImage(ImageView view, String url, int width, int height);

    /**
     * radiusDp and marginDp are in dp. cornerType is a plain int whose meaning lies with the
     * implementation.
     */
    void displayRoundCornersImage(ImageView view, String url, int radiusDp, int marginDp, int cornerType);

    void displayAssets(ImageView view, String assetsFileName);

    void displayResource(ImageView view, int resId);

    void displayBlurImage(ImageView view, String url);

    void displayRoundResource(ImageView view, int resId);
}
