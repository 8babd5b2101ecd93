/*
 * Manages a resume's photo album and its basic profile. A photo is taken or picked into photoFile,
 * compressed in place, uploaded as a single image, then added to the album, and the view gets the
 * returned album entries. uploadedPhotos maps a local path or seeded key to the server image URL;
 * it is filled by initMap and commitPhoto, trimmed by both deletePhoto methods, and read in
 * insertion order by getImageList. Every access to it locks on the map, because commitPhoto writes
 * to it on an io-scheduler thread. The two updateBaseInfo overloads send only the non-empty
 * fields, and getPercentage fetches summary data for the view.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.ResumeBaseContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class PhotoResumePresenter extends LifecyclePresenter<ResumeBaseContract.View2> implements ResumeBaseContract.Presenter {
    /**
     * 已上传的图片合集
     */
    private LinkedHashMap<String, String> uploadedPhotos = new LinkedHashMap<>();
    /**
     * Target file shared by takePhoto, takePhotoByLocal, their callbacks and uploadAlbum; a
     * capture method must set it before its callback runs, and each new capture replaces it.
     */
    private File photoFile;
    private Stack<String> pathStack = new Stack<>();


    public ApiService apiService = HttpServiceFactory.create(ApiService.class);

    public PhotoResumePresenter(ResumeBaseContract.View2 mView) {
        super(mView);
    }

    /**
     * Seeds the map with each given string as both key and value, so getImageList returns these
     * strings unchanged; a duplicate string gives only one entry, and a null list adds nothing.
     */
    @Override
    public void initMap(List<String> unloadedPhotosKeys) {
        if (unloadedPhotosKeys != null){
            for (String key : unloadedPhotosKeys) {
                // The lock matches the one in commitPhoto, which changes the same map off the main
                // thread.
                synchronized (uploadedPhotos) {
                    uploadedPhotos.put(key,key);
                }
            }
        }
    }

    /**
     * Returns the upload as a cold Observable whose request runs on the io scheduler; on a
     * successful body it records the local path (set as originFileName in uploadPhoto) mapped to
     * imageMax, and it passes every response, failed or not, on to the caller unchanged.
     */
    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File photoFile){
        return uploadPhoto(photoFile)
                .subscribeOn(Schedulers.io())
                .map(new Function<Response<BaseResponse<PhotoBean>>, Response<BaseResponse<PhotoBean>>>() {
                    @Override
                    public Response<BaseResponse<PhotoBean>> apply(Response<BaseResponse<PhotoBean>> response) throws Exception {
                        if (response.body() != null && response.body().getSuccess()){
                            synchronized (uploadedPhotos) {
                                // If the same local path is uploaded again, LinkedHashMap replaces
                                // the value but keeps the entry's first position in the order.
                                uploadedPhotos.put(response.body().getData().getOriginFileName(),response.body().getData().getImageMax());
                            }
                        }
                        return response;
                    }
                });
    }

    /**
     * Sends the delete, then on an HTTP and business success removes the map entry whose key
     * equals id; progress is shown first and hidden in onComplete.
     */
    @Override
    public void deletePhoto(String id) {
        mView.showProgress();
        apiService.delPhoto(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse> response) {
                        if (response.isSuccessful() && response.body().getSuccess()){
                            synchronized (uploadedPhotos) {
                                uploadedPhotos.remove(id);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();

                    }
                });
    }

    /**
     * Deletes by userImageId on the server. The local removal drops the entry whose value is
     * imageMax, which matches both uploaded entries and entries seeded by initMap. The view is
     * updated only on success.
     */
    public void deletePhoto(final View v, final PhotoBean photoBean) {
        mView.showProgress();
        apiService.delPhoto(Integer.toString(photoBean.getUserImageId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse> response) {
                        if (response.isSuccessful() && response.body().getSuccess()){
                            synchronized (uploadedPhotos) {
                                // values().remove drops only the first entry, in insertion order,
                                // whose value equals imageMax, so if two entries share that URL
                                // one of them stays.
                                uploadedPhotos.values().remove(photoBean.getImageMax());
                            }
                            // The view removes the photo only after the server confirms the
                            // delete, so on failure the photo stays on screen.
                            mView.removeView(v,photoBean);
                            ToastUtil.showShortStr("删除成功");
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }

    /**
     * Decodes and compresses the image at path, then writes the bitmap to newFile; when path names
     * newFile itself, as in takePhotoCallBack, the original capture is overwritten. An empty path
     * writes nothing.
     */
    @Override
    public void compressImageFile(String path, File newFile) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = ImageUtil.CompresPhoto(path, 500, 800);
            ImageUtil.SaveBitmapFile(bitmap, newFile);
        }
    }

    /**
     * Progress shown here stays up until takePhotoCallBack fails or uploadAlbum completes; 101 is
     * the request code passed to PhotoUtil.
     */
    @Override
    public void takePhoto(Activity activity) {
        mView.showProgress();
        photoFile = PhotoUtil.takePhoto(activity, 101);
    }

    @Override
    public void takePhotoCallBack() {
        // Covers a callback that arrives with no capture started, or a capture that never wrote
        // the file.
        if (photoFile == null || !photoFile.exists()) {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
            return;
        }
        // The file is compressed in place before upload, so the uploaded file and the one later
        // passed to addImageFile are the compressed version.
        compressImageFile(photoFile.getAbsolutePath(), photoFile);
        uploadAlbum();
    }

    /**
     * 更新简历基本信息
     */
    @Override
    public void updateBaseInfo(String avatarPath, String realName, String phone, String gender, String email, String selfIntro, int resumeId, String birthday, int openResume, @Nullable String wx, @Nullable String qq) {
        // Only non-empty strings and non-zero ints go into the request, so this method cannot send
        // an empty value; for example resumeId 0 leaves out "profession", while openResume 2 sends
        // "openResume"="2".
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatarPath)) {
            params.put("headImg", avatarPath);
        }
        if (!TextUtils.isEmpty(realName)) {
            params.put("name", realName);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("sex", gender);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(selfIntro)) {
            params.put("introduction", selfIntro);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(wx)) {
            params.put("wechatContact", wx);
        }
        if (!TextUtils.isEmpty(qq)) {
            params.put("qqContact", qq);
        }
        if (resumeId != 0) {
            params.put("profession", String.valueOf(resumeId));
        }
        if (openResume != 0){
            params.put("openResume", String.valueOf(openResume));
        }
        // Progress is shown when the request is subscribed and hidden either by doOnError or in
        // onComplete.
        transformResponse(apiService.updateResumeBaseData(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> value) {
                        // On a success flag the server message is shown as a toast and the updated
                        // user data goes to the view; without that flag nothing is shown here.
                        if (value.getSuccess()) {
                            ToastUtil.showShortStr(value.getMsg());
                            mView.showResumeBaseDataUpdate(value.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Business code 4007 is passed to showSexFail with the server message;
                        // every other code falls back to ToastObserver's default handling.
                        if(e.getCode() == 4007){
                            mView.showSexFail(e.getMsg());
                        }else {
                            super.onBusinessError(e);
                        }
                    }
                });
    }

    /**
     * 更新简历基本信息
     */
    @Override
    public void updateBaseInfo(final boolean autoSave,String avatarPath, String realName, String phone, String gender, String email, String selfIntro, int resumeId,String birthday,int openResume,@Nullable String wx, @Nullable String qq) {
        // Builds the same parameters as the other overload; the only difference is that, on
        // success, mView.autoSave receives the autoSave flag before the updated data is shown.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatarPath)) {
            params.put("headImg", avatarPath);
        }
        if (!TextUtils.isEmpty(realName)) {
            params.put("name", realName);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("sex", gender);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(selfIntro)) {
            params.put("introduction", selfIntro);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(wx)) {
            params.put("wechatContact", wx);
        }
        if (!TextUtils.isEmpty(qq)) {
            params.put("qqContact", qq);
        }
        if (resumeId != 0) {
            params.put("profession", String.valueOf(resumeId));
        }
        if (openResume != 0){
            params.put("openResume", String.valueOf(openResume));
        }
        transformResponse(apiService.updateResumeBaseData(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> value) {
                        if (value.getSuccess()) {
                            ToastUtil.showShortStr(value.getMsg());
                            mView.autoSave(autoSave);
                            mView.showResumeBaseDataUpdate(value.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        if(e.getCode() == 4007){
                            mView.showSexFail(e.getMsg());
                        }else {
                            super.onBusinessError(e);
                        }
                    }
                });
    }


    @Override
    public void getPercentage() {
        // The map is left empty, so the request is sent with no parameters, and no progress
        // indicator is shown for it.
        Map<String, String> map = new HashMap<>();
        transformResponse(apiService.getSimpleInfo(map)).subscribe(new ToastObserver<BaseResponse<SimpleInfoResp>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<SimpleInfoResp> baseResponse) {
                if (baseResponse.getSuccess()) {
                    mView.showPercentage(baseResponse.getData());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 上传图片到简历合集
     */
    private void uploadAlbum() {
        // Chains two requests: the album request is sent only if the single-image upload returned
        // HTTP success, a success flag and data; otherwise a BusinessException carrying the HTTP
        // code and message goes to the observer's error path. observeOn moves the view calls onto
        // the main thread.
        commitPhoto(photoFile)
                .flatMap(new Function<Response<BaseResponse<PhotoBean>>, ObservableSource<Response<BaseResponse<List<PhotoBean>>>>>() {
                    @Override
                    public ObservableSource<Response<BaseResponse<List<PhotoBean>>>> apply(Response<BaseResponse<PhotoBean>> response) throws Exception {
                        if (response.isSuccessful() && response.body().getSuccess() && response.body().getData() != null) {
                            return apiService.requestUploadAlbum(response.body().getData().getImageMax());
                        }
                        return Observable.error(new BusinessException(response.code(),response.message()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<Response<BaseResponse<List<PhotoBean>>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<List<PhotoBean>>> response) {
                        if (response.isSuccessful() && response.body().getSuccess()) {
                            if (response.body().getData() != null){
                                // Each photo returned by the album request is passed to the view
                                // one at a time, and then the local compressed file is added once.
                                for (PhotoBean phtotoBeanTemp : response.body().getData()) {
                                    mView.updateList(phtotoBeanTemp);
                                }
                            }
                            mView.addImageFile(photoFile);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();

                    }
                });
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        // 100 is the request code passed to PhotoUtil; if this leaves photoFile null, the callback
        // creates a file to use.
        mView.showProgress();
        photoFile = PhotoUtil.takePhotoByLocal(activity, 100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent intent) {
        // A null intent means nothing was picked, so the user sees a toast, progress is hidden and
        // nothing is uploaded.
        if (intent == null || "".equals(intent)) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        if (photoFile == null) {
            // A fresh image file from PhotoUtil becomes the place the compressed copy is written.
            photoFile = PhotoUtil.getImageFile(mView.getViewActivity());
        }
        String path = ImageUtil.GetPhotoPath(mView.getViewActivity(), intent);
        // If no path can be resolved from the intent, progress is hidden without a toast and
        // nothing is uploaded.
        if (!TextUtils.isEmpty(path)) {
            compressImageFile(path, photoFile);
            uploadAlbum();
        } else {
            mView.hideProgress();
        }
    }

    /**
     * Copies the values under the lock, so the caller can go through the list while uploads change
     * the map; seeded entries give back their own key, and uploaded ones give imageMax.
     */
    @NonNull
    protected List<String> getImageList() {
        List<String> imageList = new ArrayList<>();
        if (uploadedPhotos != null) {
            synchronized (uploadedPhotos) {
                Iterator<Map.Entry<String, String>> iterator = uploadedPhotos.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> kvEntry = iterator.next();
                    imageList.add(kvEntry.getValue());
                }
            }
        }
        return imageList;
    }

    /**
     * 上传单张图片
     */
    private Observable<Response<BaseResponse<PhotoBean>>> uploadPhoto(final File file) {
        // A missing file gives an Observable that fails with IllegalArgumentException, and no
        // request is sent; otherwise the file goes out as the multipart part "image" under its own
        // file name.
        Observable<Response<BaseResponse<PhotoBean>>> observable;
        if (!file.exists()) {
            observable = Observable.error(new IllegalArgumentException());
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(
                    "image",
                    file.getName(),
                    requestBody);
            observable = apiService.requestUploadHealthImage(body)
                    .map(new Function<Response<BaseResponse<PhotoBean>>, Response<BaseResponse<PhotoBean>>>() {
                        @Override
                        public Response<BaseResponse<PhotoBean>> apply(Response<BaseResponse<PhotoBean>> response) throws Exception {
                            if (response.body() != null && response.body().getData() != null){
                                // Replacing originFileName with the local absolute path makes
                                // commitPhoto key the map by that path, for example
                                // "/sdcard/a.jpg" mapped to the returned imageMax.
                                response.body().getData().setOriginFileName(file.getAbsolutePath());
                            }
                            return response;
                        }
                    });
        }
        return observable;
    }
}
