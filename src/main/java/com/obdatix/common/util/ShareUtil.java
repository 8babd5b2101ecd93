package com.obdatix.common.util;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;

/**
 * Opens the share panel (/share/home, ShareActivity) for a page: its logo, title, description
 * and link, with per-channel texts (ShareContentClassifys), a WeChat mini program
 * (miniAppShare, its path) and a poster shared as an image instead of the link. The panel sends
 * the broadcast "shareClick" when a channel is chosen.
 */
public class ShareUtil {

    public static final String LOGO_URL = "logoUrl";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String URL = "url";
    public static final String CLASSIFYS = "classifys";
    public static final String CHANNELS = "channels";
    public static final String COPY_LINK = "copyLink";
    public static final String MINI_APP_SHARE = "miniAppShare";
    public static final String PART_JOB_ID = "partJobId";
    public static final String PICTURE_URL = "pictureUrl";
    public static final String SHARE_TOAST = "shareToast";
    public static final String POSTER = "poster";
    public static final String POSTER_LOGO = "posterLogo";
    public static final String POSTER_TITLE = "posterTitle";
    public static final String POSTER_CONTENT = "posterContent";
    public static final String QR_CODE = "qrCode";

    public static void showShare(Activity activity, String logoUrl, String title, String content, String url,
                                 ShareContentClassifys classifys) {
        open(activity, base(logoUrl, title, content, url, classifys));
    }

    /**
     * @param copyLink  whether the panel offers to copy the link
     * @param channels  the channels offered (WECHAT, WECHAT_FRIENDS, QQ, QZONE); all when null
     * @param showMini  whether WeChat gets the mini program miniAppShare instead of the link
     * @param poster    whether the channels get a poster (logo, title, text, QR code) instead of the link
     */
    public static void showShare(Activity activity, String logoUrl, String title, String content, String url,
                                 boolean copyLink, ArrayList<String> channels, boolean showMini, String miniAppShare,
                                 long businessId, boolean poster, String posterLogo, String posterTitle,
                                 String posterContent, String qrCode) {
        Bundle bundle = base(logoUrl, title, content, url, null);
        bundle.putBoolean(COPY_LINK, copyLink);
        bundle.putStringArrayList(CHANNELS, channels);
        bundle.putString(MINI_APP_SHARE, showMini ? miniAppShare : null);
        bundle.putBoolean(POSTER, poster);
        bundle.putString(POSTER_LOGO, posterLogo);
        bundle.putString(POSTER_TITLE, posterTitle);
        bundle.putString(POSTER_CONTENT, posterContent);
        bundle.putString(QR_CODE, qrCode);
        open(activity, bundle);
    }

    /**
     * A job share: pictureUrl is the picture shown with the link, shareToast the message after
     * sharing; a share made is reported for the job (workId).
     */
    public static void showShareMoney(Activity activity, String iconUrl, String title, String content, String url,
                                      String miniAppShare, boolean buyingPatterns, String pictureUrl, String shareToast,
                                      long workId, ShareContentClassifys classifys, boolean showMini, boolean copyLink) {
        Bundle bundle = base(iconUrl, title, content, url, classifys);
        bundle.putString(MINI_APP_SHARE, showMini ? miniAppShare : null);
        bundle.putString(PICTURE_URL, pictureUrl);
        bundle.putString(SHARE_TOAST, shareToast);
        bundle.putLong(PART_JOB_ID, workId);
        bundle.putBoolean(COPY_LINK, copyLink);
        open(activity, bundle);
    }

    public static void showInternShare(Activity activity, String logoUrl, String title, String content, String url,
                                       ShareContentClassifys classifys, long practiceId) {
        open(activity, base(logoUrl, title, content, url, classifys));
    }

    private static Bundle base(String logoUrl, String title, String content, String url,
                               ShareContentClassifys classifys) {
        Bundle bundle = new Bundle();
        bundle.putString(LOGO_URL, logoUrl);
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putString(URL, url);
        bundle.putSerializable(CLASSIFYS, classifys);
        return bundle;
    }

    private static void open(Activity activity, Bundle bundle) {
        RouteBuilder.newInstance("/share/home").withBundle(bundle).navigation(activity);
    }
}
