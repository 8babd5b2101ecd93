/*
 * Builds and shares a poster image for a sign-up result. getMiNiCodeUrl turns the page and scene
 * URLs into parameters, builds a code string from them with CommonUtils.buildCode, stores it on
 * the entity, then has ShareBitmapUtils draw the poster. When the bitmap is ready it is shared to
 * the chosen platform and shown in the view, and the progress and share popup are closed. Share
 * errors and cancels are reported by toast.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.CommonUtils;
import com.obdatix.customer.jobs.job.bitmap.BitmapHandler;
import com.obdatix.customer.jobs.job.component.ShareBitmapUtils;
import com.obdatix.customer.jobs.job.contract.SharePosterContract;
import com.obdatix.customer.jobs.job.entity.SignResultEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享海报
 */
public class SharePosterPresenter extends JobApplyPresenter<SharePosterContract.SharePosterView> implements SharePosterContract.SharePosterPresenter {
    public SharePosterPresenter(SharePosterContract.SharePosterView view) {
        super(view);

    }

    /**
     * The page is the part of pageUrl before the first question mark, and the scene is the query
     * part of sceneUrl with its keys shortened; for example, a sceneUrl of
     * a?partJobId=5&shareUserId=7 gives the scene pid=5&sid=7.
     */
    private Map<String, String> buildMiniParams(String pageUrl, String sceneUrl) {
        Map<String, String> map = new HashMap<>();
        // With an empty URL the array stays as two nulls, so page is put into the map as null and
        // no scene is added.
        String[] pageSplit = new String[2];
        if (!TextUtils.isEmpty(pageUrl)) {
            try {
                pageSplit = pageUrl.split("\\?");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] sceneSplit = new String[2];
        if (!TextUtils.isEmpty(sceneUrl)) {
            try {
                sceneSplit = sceneUrl.split("\\?");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != pageSplit && pageSplit.length > 0) {
            map.put("page", pageSplit[0]);
        }
        // The replacements run in this order, and the final lowercase user replacement also
        // applies to any value text that contains it.
        if (null != sceneSplit && sceneSplit.length > 1 && !TextUtils.isEmpty(sceneSplit[1])) {
            map.put("scene", sceneSplit[1]
                    .replace("partJobId", "pid")
                    .replace("shareUserId", "sid")
                    .replace("shareFrom", "sf")
                    .replace("user", "u"));
        }
        return map;
    }

    @Override
    public void getMiNiCodeUrl(String pageUrl, String sceneUrl, SignResultEntity signResultEntity, SHARE_MEDIA platform) {
        Map<String, String> map = buildMiniParams(pageUrl, sceneUrl);
        // Either lookup can return null, for example when sceneUrl has no query part.
        String mCode = CommonUtils.buildCode(map.get("scene"), map.get("page"));
        signResultEntity.setMiniCodeUrl(mCode);
        shareSignResult(platform, signResultEntity);
    }

    /**
     * The start and result callbacks do nothing; only an error or a cancel shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShortStr("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShortStr("分享取消");
        }
    };

    private void shareBitmap(SHARE_MEDIA platform, Bitmap bitmap) {
        UMImage image = new UMImage(mView.getViewActivity(), bitmap);
        // Sharing needs an Activity; with any other context nothing is shared, yet shareSignResult
        // still shows the picture and closes the popup.
        if (mView.getViewActivity() instanceof Activity)
            new ShareAction((Activity) mView.getViewActivity()).setPlatform(platform).withText("").setCallback(shareListener).withMedia(image).share();
    }

    private void shareSignResult(final SHARE_MEDIA platform, SignResultEntity entity) {
        // The bitmap arrives through this callback, so progress is hidden and the popup closed
        // only after drawing has finished.
        ShareBitmapUtils.ShareSignResult(mView.getViewActivity(), entity, new BitmapHandler() {
            @Override
            public void createBitmap(Bitmap bitmap) {
                shareBitmap(platform, bitmap);
                mView.showSharePic(bitmap);
                mView.hideProgress();
                mView.closeSharePopupWindow();
            }
        });
    }
}
