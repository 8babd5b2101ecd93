// Stand-in for the Qiyu customer service SDK (com.qiyukf.unicorn.api): does nothing; see README.
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

/** GIF loader the app supplies to the customer service UI. */
public interface UnicornGifImageLoader {
    void loadGifImage(String uri, ImageView imageView, String mime);
}
