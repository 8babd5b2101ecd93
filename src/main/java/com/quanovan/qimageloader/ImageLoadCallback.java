package com.quanovan.qimageloader;

import android.graphics.Bitmap;

/**
 * Result of ImageLoader.displayImage(ImageView, String, ImageLoadCallback).
 */
public interface ImageLoadCallback {

    void onResourceReady(Bitmap resource);

    void onLoadFailed(Exception e);
}
