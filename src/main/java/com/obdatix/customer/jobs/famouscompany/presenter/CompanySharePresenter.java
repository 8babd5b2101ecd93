/*
 * Loads company jobs for the share screen and builds and shares a company poster image. getMiniUrl
 * copies fields from a CompanyDetailEntity into a FamousShareEntity, together with a QR-code URL,
 * and then calls getShareBitMap. That method renders the poster, stores the bitmap and hides
 * progress when the bitmap is ready. shareWithImage sends the stored bitmap to the chosen platform
 * and does nothing until a bitmap exists. One listener reports share errors and cancellations by
 * toast.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.famouscompany.contract.ShareContract;
import com.obdatix.customer.jobs.famouscompany.api.CompanyApi;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousShareEntity;
import com.obdatix.customer.jobs.job.bitmap.BitmapHandler;
import com.obdatix.customer.jobs.job.component.ShareBitmapUtils;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class CompanySharePresenter extends BasePresenter<ShareContract.View2> implements ShareContract.Presenter {
    /**
     * Set by the BitmapHandler callback; null until the first render has finished.
     */
    private Bitmap shareBitmap;
    /**
     * Built by getMiniUrl and read by getShareBitMap, so calling getShareBitMap before getMiniUrl
     * passes null to the renderer.
     */
    private FamousShareEntity shareEntity;
    public CompanySharePresenter(ShareContract.View2 mView) {
        super(mView);
    }

    @Override
    public void getJobList(String id, int pageNum, int pageSize, int classId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNum", pageNum+"");
        map.put("pageSize", pageSize+"");
        // A classId of 0 leaves the key out entirely instead of sending "0"; for example, classId
        // 5 adds classId="5".
        if (classId != 0) {
            map.put("classId", classId+"");
        }
        HttpServiceFactory.create(CompanyApi.class).getCompanyDetail(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity> response) {
                        mView.updateJobList(response.getData());
                    }

                    @Override
                    public void onComplete() {
                        // The progress indicator opened on subscribe is hidden here after the
                        // stream completes, or by doOnError when the request fails.
                        mView.hideProgress();
                    }
                });

    }

    @Override
    public void getMiniUrl(String scene, String page, int width, CompanyDetailEntity companyDetailEntity) {
        // scene, page and width are appended to the query as-is; for example, scene "abc", page
        // "pages/index" and width 280 end the URL with ?scene=abc&page=pages/index&width=280.
        String url = ApiConfig.apiBaseUrl + "qtsWeChat/wechat/qrCode/getQrCodeUnLimit?scene=" + scene + "&page=" + page + "&width=" + width;
        shareEntity = new FamousShareEntity();
        shareEntity.setJobTypes(companyDetailEntity.getClassifyTab());
        shareEntity.setLogo(companyDetailEntity.getLogo());
        shareEntity.setShareTitle(companyDetailEntity.getName());
        shareEntity.setShareDesc(companyDetailEntity.getCompanyDesc());
        shareEntity.setBgUrl(companyDetailEntity.getBg());
        shareEntity.setMiniCodeUrl(url);
        // Rendering starts as soon as the entity is built, and shareWithImage works only after
        // this render's callback has stored the bitmap.
        getShareBitMap();
    }

    /**
     * onStart and onResult are left empty, so the user gets feedback only when a share fails or is
     * cancelled.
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


    @Override
    public void getShareBitMap() {
        ShareBitmapUtils.ShareFamous(mView.getViewActivity(), shareEntity, new BitmapHandler() {
            @Override
            public void createBitmap(Bitmap bitmap) {
                shareBitmap = bitmap;
                // Progress is hidden only once the bitmap exists.
                mView.hideProgress();
            }
        });
    }

    @Override
    public void shareWithImage(SHARE_MEDIA DESTINATION) {
        // Without a bitmap the call does nothing at all, and the share popup stays open.
        if (shareBitmap != null) {
            UMImage image = new UMImage(mView.getViewActivity(), shareBitmap);
            // ShareAction needs an Activity; if the view's context is not one, nothing is shared,
            // but the popup is still closed below.
            if (mView.getViewActivity() instanceof Activity) {
                new ShareAction((Activity) mView.getViewActivity()).setPlatform(DESTINATION)
                        .withText("").setCallback(shareListener)
                        .withMedia(image).share();
            }
            mView.closeSharePopupWindow();
        }
    }
}
