/*
 * Builds on WorkDetailBaseContract: the view and presenter extend the work-detail base interfaces,
 * with the base view's type parameter bound to SharePosterPresenter. The enclosing class is
 * abstract and holds only interfaces, so it is never instantiated. getMiNiCodeUrl takes a scene,
 * job code, SignResultEntity and SHARE_MEDIA target.
 */
package com.obdatix.customer.jobs.job.contract;

import android.graphics.Bitmap;

import com.obdatix.customer.jobs.job.entity.SignResultEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class SharePosterContract {
    public interface SharePosterView extends WorkDetailBaseContract.WorkDetailBaseView<SharePosterPresenter> {
        void closeSharePopupWindow();

        void showSharePic(Bitmap bitmap);
    }

    public interface SharePosterPresenter extends WorkDetailBaseContract.WorkDetailBasePresenter {
        void getMiNiCodeUrl(String scene, String jobCode, SignResultEntity signResult, SHARE_MEDIA share_media);
    }
}
