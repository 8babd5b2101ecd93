// Stand-in for the Qiyu customer service SDK (com.qiyukf.unicorn.api): does nothing; see README.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Image loader the app supplies to the customer service UI. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String url, int width, int height);

    void loadImage(String url, int width, int height, ImageLoaderListener listener);
}
