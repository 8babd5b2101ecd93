/*
 * Declares the calls between the proof-photo submit view and its presenter. Camera and gallery
 * picks each have a start method plus a callback method that is fed the result. commitPhoto hands
 * the upload back as an Observable instead of reporting through the view. The view receives added
 * files, the submit result and the two reward-doubling checks.
 */
package com.obdatix.customer.task.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Submitting a claimed task's proof photos (SubmitTaskActivity, SubmitTaskPresenter).
 */
public interface SubmitTaskContract {

    interface View2 extends MvpView<Presenter> {

        void addImageFile(File file);

        void successFinish(SubmitZipResp result);

        /**
         * Receives the whole BaseResponse, not just its data, so a failed answer can be handled
         * too.
         */
        void checkDoubleGuidePopup(BaseResponse<DoubleGuideEntity> response);

        void checkDoubleRewardPopup(DoubleRewardEntity reward);
    }

    interface Presenter extends IPresenter {

        void start(Bundle bundle);

        /**
         * The uploaded photos' URLs in the order they were added.
         */
        List<String> getPhotos();

        /**
         * picUrls is one String carrying the photo URLs, not a list; getPhotos gives them in the
         * order they were added.
         */
        void submit(long workId, String picUrls, long isNewApply);

        void initMap(List<String> photos);

        /**
         * The caller receives the upload as an Observable and handles its subscription and the
         * returned PhotoBean response.
         */
        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File file);

        void deletePhoto(String key);

        void compressImageFile(String orginalPath, File file);

        void takePhoto(Activity context);

        void takePhotoCallBack();

        void takePhotoCallBack(Intent data);

        void takePhotoByLocal(Activity context);

        /**
         * @param maxPicSize how many photos are already there; nine at most in all
         */
        void takePhotoByLocal(Activity context, int maxPicSize);

        void takePhotoByLocalCallBack(Intent data);

        void queryDoubleGuideInfo(long id);

        void queryDoubleRewardInfo(long id);
    }
}
