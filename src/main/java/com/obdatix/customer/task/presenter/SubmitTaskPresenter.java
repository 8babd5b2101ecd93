/*
 * Manages the photos attached to a task submission and submits the finished task. Photos come
 * either from the camera (takePhoto, request code 101) or from the gallery (takePhotoByLocal,
 * request code 100). The matching callback reads the compressed paths out of the result intent,
 * uploads each file, and hands every successfully uploaded file back to the view. photoMap is the
 * shared state: initMap seeds it, commitPhoto adds entries from io threads, deletePhoto removes
 * them, and getPhotos returns the values in insertion order. submit sends the task and fetches
 * recommended tasks in parallel, then combines the two results before notifying the view.
 */
package com.obdatix.customer.task.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.SubmitTaskContract;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TicketApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class SubmitTaskPresenter extends AbsPresenter<SubmitTaskContract.View2> implements SubmitTaskContract.Presenter {

    private TaskApi taskApi;
    /**
     * Maps the local absolute path of an uploaded file to the server image URL. Entries from
     * initMap use the same string as key and value. Insertion order is kept, so getPhotos lists
     * photos in the order they were added. Upload callbacks write to the map on io threads, so
     * every access that iterates or mutates it synchronizes on the map.
     */
    private LinkedHashMap<String, String> photoMap = new LinkedHashMap<>();
    /**
     * The same picker theme is used for both the camera and the gallery flows.
     */
    private int themeStyle;

    public SubmitTaskPresenter(SubmitTaskContract.View2 view2) {
        super(view2);
        themeStyle = R.style.picture_default_style;
        taskApi = HttpServiceFactory.create(TaskApi.class);

    }

    @Override
    public void start(Bundle bundle) {

    }

    @Override
    public List<String> getPhotos() {
        // Values are copied under the map lock, so the caller gets a snapshot that later uploads
        // or deletions do not change.
        List<String> list = new ArrayList<String>();
        if (null != photoMap) {
            synchronized (photoMap) {
                Iterator<Map.Entry<String, String>> iterator = photoMap.entrySet().iterator();
                for (; iterator.hasNext(); ) {
                    Map.Entry<String, String> next = iterator.next();
                    list.add(next.getValue());
                }
            }
        }
        return list;
    }

    @Override
    public void submit(long workId, String picUrls, long isNewApply) {
        Map<String, String> options = new HashMap<>();
        options.put("taskApplyId", String.valueOf(workId));
        options.put("condition", picUrls);
        Map<String, String> recommandTaskMap = new HashMap<>(); //推荐任务部分的参数
        // The recommendation query always asks for the first page of 10 items.
        recommandTaskMap.put("pageNum", String.valueOf(1));
        recommandTaskMap.put("pageSize", "10");
        recommandTaskMap.put("taskBaseId", String.valueOf(isNewApply));
        Observable<BaseResponse<SubmitResultResp>> submitTaskObservable = taskApi.submitTask(options)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle());
        Observable<BaseResponse<TaskListBean>> recommandTaskObservable = taskApi.getRecommandTask(recommandTaskMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .onErrorReturnItem(new BaseResponse<TaskListBean>());
        // zip emits only after both requests have emitted. A failed recommendation list counts as
        // an empty one; if the submit fails, the stream ends in onError and successFinish is not
        // called.
        Observable.zip(submitTaskObservable, recommandTaskObservable, new BiFunction<BaseResponse<SubmitResultResp>, BaseResponse<TaskListBean>, BaseResponse<SubmitZipResp>>() {
            @Override
            public BaseResponse<SubmitZipResp> apply(BaseResponse<SubmitResultResp> submitResultRespBaseResponse, BaseResponse<TaskListBean> taskListBeanBaseResponse) throws Exception {
                // The combined response copies the code, message and success flag from the submit
                // response. A null submit response yields code -1, a fixed failure message and
                // success false.
                BaseResponse<SubmitZipResp> zipResp = new BaseResponse<>();
                if (submitResultRespBaseResponse != null) {
                    zipResp.setCode(submitResultRespBaseResponse.getCode());
                    zipResp.setMsg(submitResultRespBaseResponse.getMsg());
                    zipResp.setSuccess(submitResultRespBaseResponse.getSuccess());
                } else {
                    zipResp.setCode(-1);
                    zipResp.setMsg("请求失败");
                    zipResp.setSuccess(false);
                }

                // Data is built only when the submit succeeded. The recommendation data may be
                // null here, when its request fell back to an empty response, so SubmitZipResp can
                // carry a null list.
                if (submitResultRespBaseResponse != null && submitResultRespBaseResponse.getSuccess()) {
                    SubmitZipResp model = new SubmitZipResp(submitResultRespBaseResponse.getData(), taskListBeanBaseResponse.getData());
                    zipResp.setData(model);
                } else {
                    zipResp.setData(null);
                }
                return zipResp;
            }
        }).subscribe(new ToastObserver<BaseResponse<SubmitZipResp>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<SubmitZipResp> submitZipRespBaseResponse) {
                // The view is notified only on success. An unsuccessful combined response produces
                // no call from onNext.
                if (submitZipRespBaseResponse != null && submitZipRespBaseResponse.getSuccess()) {
                    mView.successFinish(submitZipRespBaseResponse.getData());
                }
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }


    @Override
    public void initMap(List<String> photos) {
        // Each URL is used as both key and value, so passing that same URL to deletePhoto removes
        // it. Duplicate URLs collapse into a single entry.
        if (null != photos) {
            for (String photo : photos) {
                photoMap.put(photo, photo);
            }
        }
    }

    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file) {
        // The upload runs on an io thread. On success, the response's origin file name is mapped
        // to its imageMax URL, and the local File is attached to the PhotoBean so the callbacks
        // can show it. Unsuccessful responses pass through unchanged and add nothing to photoMap.
        return uploadImage(file)
                .subscribeOn(Schedulers.io())
                .map(baseResponseResponse -> {
                    if (baseResponseResponse.body() != null && baseResponseResponse.body().getSuccess()) {
                        synchronized (photoMap) {
                            photoMap.put(baseResponseResponse.body().getData().getOriginFileName(),
                                    baseResponseResponse.body().getData().getImageMax());
                        }
                        baseResponseResponse.body().getData().setFile(file);
                    }

                    return baseResponseResponse;
                });
    }

    @Override
    public void deletePhoto(String key) {
        // The key has to match the one used on insert: the local absolute path for uploaded
        // photos, or the URL itself for entries that came from initMap.
        synchronized (photoMap) {
            photoMap.remove(key);
        }
    }

    @Override
    public void compressImageFile(String orginalPath, File file) {
        // Writes a compressed copy of the image at orginalPath into file. An empty or null path
        // writes nothing and leaves file untouched.
        if (!TextUtils.isEmpty(orginalPath)) {
            Bitmap mBitmap = ImageUtil.CompresPhoto(orginalPath, 480, 800);
            ImageUtil.SaveBitmapFile(mBitmap, file);
        }
    }

    @Override
    public void takePhoto(Activity context) {
        // Progress is shown before the camera opens. takePhotoCallBack hides it, either once the
        // upload completes or right away when there is nothing to upload.
        mView.showProgress();
        PictureSelector.create(context)
                .openCamera(PictureMimeType.ofImage())
                .theme(themeStyle)
                .compress(true)
                .forResult(101);
    }

    @Override
    public void takePhotoCallBack() {

    }

    @Override
    public void takePhotoCallBack(Intent data) {
        List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
        // Only the first result is used, and only if it has a compressed path. Otherwise a fixed
        // failure toast is shown and the progress indicator is cleared.
        if (photos != null && photos.size() > 0 && !TextUtils.isEmpty(photos.get(0).getCompressPath())) {
            commitPhoto(new File(photos.get(0).getCompressPath()))
                    .subscribeOn(Schedulers.io())
                    .compose(mView.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> response) {
                            // A failed or empty upload is dropped without telling the view; only
                            // successful uploads reach addImageFile.
                            if (response == null || response.body() == null || !response.body().getSuccess()) {
                                return;
                            }
                            mView.addImageFile(response.body().getData().getFile());
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        } else {
            ToastUtil.showShortStr("操作失败");
            mView.hideProgress();
        }
    }


    @Override
    public void takePhotoByLocal(Activity context) {

    }

    @Override
    public void takePhotoByLocal(Activity context, int maxPicSize) {
        mView.showProgress();
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeStyle)
                .isCamera(false)
                .compress(true)
                .maxSelectNum(9 - maxPicSize)
                .forResult(100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
        if (photos != null && photos.size() > 0) {
            // Photos without a compressed path are filtered out. flatMap starts the uploads
            // concurrently, so results, and the photoMap insertion order, follow upload completion
            // rather than the order in which photos were selected.
            Observable.fromIterable(photos)
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<LocalMedia>() {
                        @Override
                        public boolean test(LocalMedia localMedia) throws Exception {
                            return !TextUtils.isEmpty(localMedia.getCompressPath());
                        }
                    })
                    .flatMap(new Function<LocalMedia, ObservableSource<Response<BaseResponse<PhotoBean>>>>() {
                        @Override
                        public ObservableSource<Response<BaseResponse<PhotoBean>>> apply(LocalMedia localMedia) throws Exception {
                            return commitPhoto(new File(localMedia.getCompressPath()));
                        }
                    }).compose(mView.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> response) {
                            if (response == null || response.body() == null || !response.body().getSuccess()) {
                                return;
                            }
                            mView.addImageFile(response.body().getData().getFile());
                        }

                        @Override
                        public void onComplete() {
                            // Runs once, after every upload in the batch has finished.
                            mView.hideProgress();
                        }
                    });
        } else {
            // An empty selection still clears the progress indicator that takePhotoByLocal showed.
            mView.hideProgress();
        }
    }

    private Observable<Response<BaseResponse<PhotoBean>>> uploadImage(final File file) {
        Observable<Response<BaseResponse<PhotoBean>>> observable = null;
        // A missing file becomes an error observable rather than a thrown exception, so the
        // failure flows to the subscriber's error path.
        if (!file.exists()) {
            observable = Observable.error(new IllegalArgumentException());
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file is sent as the multipart form field named image, with its own file name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            observable = taskApi.requestUploadHealthImage(filePart).map(baseResponseResponse -> {
                if (baseResponseResponse.body() != null && baseResponseResponse.body().getData() != null) {
                    // Records the local absolute path on the bean. commitPhoto later uses it as
                    // the photoMap key, so deletePhoto must be given that same absolute path.
                    baseResponseResponse.body().getData().setOriginFileName(file.getAbsolutePath());
                }
                return baseResponseResponse;
            });
        }
        return observable;

    }

    @Override
    public void queryDoubleGuideInfo(long id) {
        // A non-positive id sends no request and produces no view callback.
        if (id <= 0) {
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("businessId", String.valueOf(id));
        options.put("businessType", "1");
        TicketApi doubleApi = HttpServiceFactory.create(TicketApi.class);
        // isErrorResponse is overridden to return false for every code, message and data flag, and
        // the view receives the whole BaseResponse rather than only its data.
        doubleApi.queryDoubleGuideInfo(options).compose(new DefaultTransformer<BaseResponse<DoubleGuideEntity>>(mView.getViewActivity()) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean hasData) {
                return false;
            }
        }
        ).compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<DoubleGuideEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<DoubleGuideEntity> mDoubleGuideEntity) {
                        // Returns early when the response or the view reference is null, so
                        // checkDoubleGuidePopup is only called with a non-null response.
                        if (mDoubleGuideEntity == null || mView == null) {
                            return;
                        }
                        mView.checkDoubleGuidePopup(mDoubleGuideEntity);
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    @Override
    public void queryDoubleRewardInfo(long id) {
        if (id <= 0) {
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("businessId", String.valueOf(id));
        options.put("businessType", "1");
        TicketApi doubleApi = HttpServiceFactory.create(TicketApi.class);
        // Unlike the guide query, this one uses the default transformer and maps the stream to the
        // data alone. onNext returns early when that entity is null.
        doubleApi.queryDoubleRewardInfo(options).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<DoubleRewardEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(DoubleRewardEntity mDoubleRewardEntity) {
                        if (mDoubleRewardEntity == null || mView == null) {
                            return;
                        }
                        mView.checkDoubleRewardPopup(mDoubleRewardEntity);
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

}
