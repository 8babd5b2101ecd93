package com.obdatix.common.contract;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Taking or picking a photo, compressing it and uploading it.
 */
public class PhotoContract {

    public interface PhotoView<P> extends MvpView<P> {

        /**
         * Shows a photo that was uploaded.
         */
        void addImageFile(File file);
    }

    public interface PhotoPresenter extends IPresenter {

        /**
         * Takes photos that are already uploaded (their URLs) as uploaded.
         */
        void initMap(List<String> pathList);

        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file);

        void deletePhoto(String originFileName);

        void compressImageFile(String bitMapFilePath, File file);

        void takePhoto(Activity activity);

        /**
         * Called from the screen's onActivityResult when the camera returns.
         */
        void takePhotoCallBack();

        void takePhotoByLocal(Activity activity);

        /**
         * Called from the screen's onActivityResult with the picked photo.
         */
        void takePhotoByLocalCallBack(Intent data);
    }
}
