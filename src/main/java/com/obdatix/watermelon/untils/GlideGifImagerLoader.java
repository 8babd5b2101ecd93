/*
 * GIF loader for the Unicorn customer-service SDK. It hands each image to Glide with a logo
 * placeholder and a failure image.
 */
package com.obdatix.watermelon.untils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;
import com.obdatix.watermelon.R;

public class GlideGifImagerLoader implements UnicornGifImageLoader {
    Context mContext;
    public GlideGifImagerLoader(Context context) {
        // Holds the application context, so the Glide requests are not tied to one activity's
        // lifecycle.
        mContext = context.getApplicationContext();
    }

    @Override
    public void loadGifImage(String uri, ImageView imageView, String mime) {
        // Nothing loads when uri or mime is null. mime is not used otherwise.
        if(uri!=null&&mime!=null){
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_logo).error(R.drawable.nim_default_img_failed))
                    .into(imageView);
        }
    }
}
