/*
 * Turns image URLs into processed variants by appending a fixed query of image-processing
 * parameters. The thumbnail is sized from the caller's width or from a fraction of
 * ScreenInfo.screenWidth. Except in convertBlurImage, a null or empty URL is replaced by one fixed
 * logo URL.
 */
package com.obdatix.common.util;

import android.text.TextUtils;

import com.obdatix.lib.base.ScreenInfo;
import com.quanovan.mobile.config.ConfigCenter;

public class ImageUrlUtils {
    /**
     * Parameters are appended with "?", so the url must not already carry a query string. The
     * thumbnail width is the full ScreenInfo.screenWidth.
     */
    public static String convertBlurImage(String url) {
        // A null url yields the text null followed by the parameters.
        url += "?imageslim&imageMogr2/auto-orient/thumbnail/" + ScreenInfo.screenWidth + "x/interlace/1/blur/30x40";
        return url;
    }

    public static String dealImgUrl(String imgUrl, int width) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + width + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            imgUrl = "https://images.example/app_logo_144.png";
        }
        return imgUrl;
    }

    public static String dealImgUrlDivideFive(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // Integer division: a 1080-pixel screen gives a 216-pixel thumbnail.
            imgUrl = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + ScreenInfo.screenWidth / 5 + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            imgUrl = "https://images.example/app_logo_144.png";
        }
        return imgUrl;
    }

    public static String dealImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // Multiplies before dividing, so 1080 gives 810 and 1079 gives 809.
            imgUrl = imgUrl + "?imageslim&imageMogr2/auto-orient/thumbnail/" + ScreenInfo.screenWidth * 3 / 4 + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            imgUrl = "https://images.example/app_logo_144.png";
        }
        return imgUrl;
    }


    public static String dealImgUrlWidth(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // Non-empty URLs are left unchanged unless the config value isShareLimitWidth is
            // exactly "1"; an unset key reads as "0".
            if("1".equals(ConfigCenter.getValue("isShareLimitWidth", "0"))){
                //限制宽度为400并转为webp格式
                imgUrl =imgUrl+ "?imageslim&imageView2/2/w/400/format/webp";
            }
        } else {
            imgUrl = "https://images.example/app_logo_144.png";
        }
        return imgUrl;

    }

    public static String dealScaleImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // No thumbnail step: only orientation, interlacing and a 200k size limit are
            // requested.
            imgUrl = imgUrl + "?imageslim&imageMogr2/auto-orient/interlace/1/size-limit/200k!/";
        } else {
            imgUrl = "https://images.example/app_logo_144.png";
        }
        return imgUrl;
    }
}
