/*
 * Manages one health-certificate image: it shows the current one, lets the user take a photo or
 * pick one from the gallery, uploads it, and deletes it. The image address lives in
 * healthCertificate, taken from the launch bundle or else from shared preferences, and it is kept
 * in step with preferences after each successful submit or delete. A photo flow needs takePhoto or
 * takePhotoInLocal first, because both set photoFile, which the matching callback then fills and
 * uploads. Upload is two requests in sequence: the file goes up as multipart, then the returned
 * image address is submitted, and only then are the view, preferences and a refresh broadcast
 * updated.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.HealthCertContract;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 个人中心 健康证
 */
public class HealthCertPresenter extends AbsPresenter<HealthCertContract.View> implements HealthCertContract.Presenter {
    /**
     * Bundle key for a certificate address passed in by the launching screen.
     */
    private static final String HEALTH_CERTIFICATE_KEY = "healthCertificate";
    private ApiService service = HttpServiceFactory.create(ApiService.class);
    /**
     * File returned by PhotoUtil when a capture or pick starts; the callbacks write the compressed
     * image into it and upload it.
     */
    private File photoFile;
    /**
     * Current certificate image address; an empty value means there is none, which drives
     * isShowMenu and the empty flag passed to the view.
     */
    private String healthCertificate;

    public HealthCertPresenter(HealthCertContract.View view, Bundle bundle) {
        super(view);

        if (bundle != null) {
            // With a default of "", a missing key yields an empty string here rather than null.
            healthCertificate = bundle.getString(HEALTH_CERTIFICATE_KEY, "");
        }

        // Falls back to the address stored in preferences when the bundle was null or gave an
        // empty value.
        if (TextUtils.isEmpty(healthCertificate)) {
            healthCertificate = SPUtil.getHealthCertificete(view.getViewActivity());
        }
    }

    @Override
    public void task() {
        // The second argument tells the view whether to show its empty state, so the same call
        // covers both cases.
        view.showView(Uri.parse(healthCertificate), TextUtils.isEmpty(healthCertificate));
    }

    @Override
    public boolean isShowMenu() {
        // The menu is offered only while a certificate address exists, so it disappears after a
        // delete clears the field.
        return !TextUtils.isEmpty(healthCertificate);
    }

    @Override
    public void takePhoto() {
        // 102 is the request code for the camera; photoFile must be set here for takePhotoCallBack
        // to find the captured image.
        photoFile = PhotoUtil.takePhoto((Activity) view.getViewActivity(), 102);
    }

    @Override
    public void takePhotoInLocal() {
        // 103 is the gallery request code; photoFile is the destination that
        // takePhotoInLocalCallBack saves the chosen image into.
        photoFile = PhotoUtil.takePhotoByLocal((Activity) view.getViewActivity(), 103);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteHealthCert() {
        // The progress indicator opens on subscribe and closes in doOnError on failure or in
        // onComplete on success, so each path closes it once.
        service.requestDelHealthCert().compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        ToastUtil.showShortStr(response.getMsg());
                        // Preferences, the view's placeholder image and the field are all cleared
                        // together, so isShowMenu turns false and a later task shows the empty
                        // state.
                        SPUtil.setHealthCertificete(view.getViewActivity(), "");
                        // The placeholder is addressed as a resource URI built from the package
                        // path and the drawable id.
                        view.showView(Uri.parse("res://com.obdatix.customer/" + R.drawable.me_health_no_bg), true);
                        healthCertificate = "";

                        // The same broadcast is sent after a submit, so receivers of
                        // UPDATE_ME_FRAGMENT_DATA learn of both additions and removals.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refreshNum", true);
                        BroadcastUtil.sendBroad(view.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", bundle);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void takePhotoCallBack() {
        // A null or absent file means the capture produced no image, which is reported as an
        // operation failure.
        if (photoFile != null && photoFile.exists()) {
            // The photo is scaled to fit within 800 by 800 before upload; a null bitmap ends the
            // flow with a failure toast.
            Bitmap bm = ImageUtil.CompresPhoto(photoFile.getAbsolutePath(), 800, 800);
            if (bm == null) {
                ToastUtil.showShortStr(R.string.me_health_oper_failure);
                return;
            }
            FileOutputStream fos = null;
            try {
                // The compressed bitmap overwrites the original capture in the same file, so the
                // upload sends the smaller image.
                fos = new FileOutputStream(photoFile);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // An IOException is logged, the stream is closed, and the upload below is skipped.
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                ToastUtil.showShortStr(R.string.me_health_oper_failure);
                return;
            }
            // The upload starts only after the stream has been flushed and closed, so the file on
            // disk is complete.
            uploadImage(photoFile);
        } else {
            ToastUtil.showShortStr(R.string.me_health_oper_failure);
        }
    }

    @Override
    public void takePhotoInLocalCallBack(Intent data) {
        // A null result intent means nothing was picked, and a failure toast is shown instead.
        if (data != null && !"".equals(String.valueOf(data))) {
            // Resolves the picked image's file path from the result intent before work moves to
            // the background thread.
            final String photoPath = ImageUtil.GetPhotoPath(view.getViewActivity(), data);
            if (photoFile != null && photoFile.exists()) {
                // Compression and saving run on the io scheduler so the main thread is not
                // blocked; the upload is then started back on the main thread.
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> e) throws Exception {
                        Bitmap bm = ImageUtil.CompresPhoto(photoPath, 800, 800);
                        // The compressed gallery image is saved into photoFile, and that file, not
                        // the picked path, is what gets uploaded.
                        ImageUtil.SaveBitmapFile(bm, photoFile);
                        e.onNext(photoFile);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                uploadImage(file);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any exception thrown while compressing or saving arrives here
                                // and is reported as an operation failure.
                                ToastUtil.showShortStr(R.string.me_health_oper_failure);
                            }
                        });
            } else {
                ToastUtil.showShortStr(R.string.me_health_choose_photo_failure);
            }
        } else {
            ToastUtil.showShortStr(R.string.me_health_choose_photo_failure);
        }
    }

    @SuppressWarnings("unchecked")
    private void uploadImage(File file) {
        // The whole file is sent as a single form-data part named image, carrying the file's own
        // name.
        okhttp3.RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        okhttp3.MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), fileRequestBody);

        service.requestUploadHealthImage(part)
                .compose(new DefaultTransformer<BaseResponse<PhotoBean>>(view.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return !success;
                    }
                })
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<PhotoBean>(view.getViewActivity()) {
                    @Override
                    public void onNext(PhotoBean photoBean) {
                        // Chains the second request with the large-image address; this request's
                        // progress closes in onComplete while the submit opens its own.
                        submitHealthCert(photoBean.getImageMax());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void submitHealthCert(final String url) {
        // The submitted url becomes the new certificate address only after the server accepts it
        // in onNext.
        service.requestSubmitHealthCert(url)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse respomse) {
                        ToastUtil.showShortStr(R.string.me_health_upload_success);
                        view.showView(Uri.parse(url), false);
                        // Field, preferences and view are updated together so a later task or
                        // isShowMenu sees the new image.
                        healthCertificate = url;
                        SPUtil.setHealthCertificete(view.getViewActivity(), healthCertificate);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refreshNum", true);
                        BroadcastUtil.sendBroad(view.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", bundle);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}
