/*
 * Base presenter that takes a photo from the camera or the gallery, shrinks it into a file and
 * uploads it as multipart form data. It records each upload by local path. takePhoto and
 * takePhotoByLocal show progress, start the picker through PhotoUtil and store the target in
 * photoFile. The matching callback must be called once the result arrives: it compresses into
 * photoFile, uploads through commitPhoto, gives the file to the view and hides progress.
 * uploadedPhotos is written from the io thread inside commitPhoto's map step and read or changed
 * from other callers, so every access synchronizes on the map itself. getPhotoList lets subclasses
 * read the recorded values.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obdatix.common.contract.PhotoContract;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public abstract class BasePhotoPresenter<T extends PhotoContract.PhotoView> extends BasePresenter<T>
        implements PhotoContract.PhotoPresenter {

    /**
     * State shared between a take call and its callback. The callback reads the file that the
     * earlier take call stored here.
     */
    private File photoFile;
    /**
     * Maps a local absolute path to the getImageMax value from its upload. Insertion order is
     * kept, so getPhotoList returns values in upload order. Putting the same path again replaces
     * its value but keeps its original position.
     */
    private LinkedHashMap<String,String> uploadedPhotos = new LinkedHashMap<>();
    private Stack<String> photoPathStack = new Stack<>();
    public JobService apiService;

    public BasePhotoPresenter(T view) {
        super(view);
        apiService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void initMap(List<String> pathList) {
        if(pathList != null){
            for(String path : pathList){
                synchronized (uploadedPhotos) {
                    // Key and value are both the given path, so a photo known beforehand shows up
                    // in getPhotoList and can be removed by deletePhoto with the same string.
                    uploadedPhotos.put(path,path);
                }
            }
        }
    }

    @Override
    public Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file) {
        // subscribeOn moves the upload and the map below onto an io thread, which is why the map
        // write is synchronized.
        return uploadPhoto(file).subscribeOn(Schedulers.io())
                .map(photoResp -> {
                    /*保存下来*/
                    if (photoResp.body() != null && photoResp.body().getSuccess()) {
                        synchronized (uploadedPhotos) {
                            // The key is the absolute path that uploadPhoto attached, which is the
                            // same string deletePhoto must receive to remove the entry.
                            uploadedPhotos.put(photoResp.body().getData().getOriginFileName(), photoResp.body().getData().getImageMax());
                        }
                    }
                    return photoResp;
                });
    }

    @Override
    public void deletePhoto(String originFileName){
        synchronized (uploadedPhotos) {
            // Removing a path that was never recorded does nothing.
            uploadedPhotos.remove(originFileName);
        }
    }


    /**
     * 缩小并压缩文件
     *
     * @param bitMapFilePath 原图片路径
     * @param file 压缩后保存的文件
     */
    @Override
    public void compressImageFile(String bitMapFilePath, File file) {
        // An empty or null path leaves the target file untouched.
        if (!TextUtils.isEmpty(bitMapFilePath)) {
            Bitmap bgBitmap = ImageUtil.CompresPhoto(bitMapFilePath, 500, 800);
            // The target may be the source file itself, as in takePhotoCallBack, and then the
            // capture is overwritten by its compressed copy.
            ImageUtil.SaveBitmapFile(bgBitmap, file);
        }
    }

    @Override
    public void takePhoto(Activity activity) {
        mView.showProgress();
        photoFile = PhotoUtil.takePhoto(activity, 101);
    }

    @Override
    public void takePhotoCallBack() {
        // If the camera wrote no file, for example because it was cancelled, the else branch
        // reports the problem and hides progress.
        if (photoFile != null && photoFile.exists()) {
            compressImageFile(photoFile.getAbsolutePath(), photoFile);
            commitPhoto(photoFile).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> photoDTOResponse) {
                            // Runs for every response commitPhoto emits, including unsuccessful
                            // ones, because commitPhoto passes them through. Only an error signal
                            // skips this step.
                            mView.addImageFile(photoFile);
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        } else {
            ToastUtil.showShortStr("文件不存在");
            mView.hideProgress();
        }
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        mView.showProgress();
        photoFile = PhotoUtil.takePhotoByLocal(activity, 100);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        if (data == null || "".equals(data)) {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
            return;
        }
        if (photoFile == null) {
            // If no target file was stored, for example because a new presenter instance is
            // handling the result, a fresh one is created so the compressed copy has somewhere to
            // go.
            photoFile = PhotoUtil.getImageFile(mView.getViewActivity());
        }
        //从图库中获得的照片保存路径
        String bitmapFilePath = ImageUtil.GetPhotoPath(mView.getViewActivity(), data);
        if (!TextUtils.isEmpty(bitmapFilePath)) {
            //从图库中获得的照片需要根据文件路径获得bitmap对象然后压缩并且保存为我们的文件路径
            compressImageFile(bitmapFilePath, photoFile);
            commitPhoto(photoFile).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastObserver<Response<BaseResponse<PhotoBean>>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(Response<BaseResponse<PhotoBean>> photoDTOResponse) {
                            mView.addImageFile(photoFile);
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        } else {
            ToastUtil.showShortStr("选择图片失败");
            mView.hideProgress();
        }
    }

    @NonNull
    protected List<String> getPhotoList() {
        List<String> photoList = new ArrayList<>();
        if (uploadedPhotos != null) {
            synchronized (uploadedPhotos) {
                // Iterating inside the lock stops an upload that finishes at the same time from
                // changing the map during the loop, which would otherwise throw
                // ConcurrentModificationException.
                for (Map.Entry<String, String> entry : uploadedPhotos.entrySet()) {
                    photoList.add(entry.getValue());
                }
            }
        }
        return photoList;
    }

    private Observable<Response<BaseResponse<PhotoBean>>> uploadPhoto(File file) {
        if (!file.exists()) {
            // A missing file becomes an error signal rather than a thrown exception, so it reaches
            // the subscriber's error path.
            return Observable.error(new IllegalArgumentException());
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field "image", with the file's own name as the filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
      return apiService.requestUploadHealthImage(body)
                .map(photoResp -> {
                    if (photoResp.body() != null && photoResp.body().getData() != null) {
                        // The response is tagged with the file's absolute path, and commitPhoto
                        // uses that path as the map key.
                        photoResp.body().getData().setOriginFileName(file.getAbsolutePath());
                    }
                    return photoResp;
                });
    }

}
