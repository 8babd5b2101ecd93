// Stand-in for the Qiyu customer service SDK (com.qiyukf.unicorn.api): does nothing; see README.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Receives the outcome of UnicornImageLoader.loadImage. */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable error);
}
