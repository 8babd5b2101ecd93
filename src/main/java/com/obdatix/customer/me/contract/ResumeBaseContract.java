package com.obdatix.customer.me.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import io.reactivex.Observable;
import java.io.File;
import java.util.List;
import retrofit2.Response;

/**
 * The resume's basic data and photo album (UserResume* screens, PhotoResumePresenter).
 */
public interface ResumeBaseContract {

    interface View2 extends MvpView<Presenter> {
        void showResumeBaseDataUpdate(UserBean user);
        void showSexFail(String msg);
        void autoSave(boolean autoSave);
        void showPercentage(SimpleInfoResp info);
        void updateList(PhotoBean photo);
        void addImageFile(File file);
        void removeView(View view, PhotoBean photo);
    }

    interface Presenter extends IPresenter {
        void initMap(List<String> unloadedPhotosKeys);
        Observable<Response<BaseResponse<PhotoBean>>> commitPhoto(File photoFile);
        void deletePhoto(String id);
        void compressImageFile(String path, File newFile);
        void takePhoto(Activity activity);
        void takePhotoCallBack();
        void takePhotoByLocal(Activity activity);
        void takePhotoByLocalCallBack(Intent intent);
        void updateBaseInfo(String avatarPath, String realName, String phone, String gender, String email, String selfIntro, int resumeId, String birthday, int openResume, @Nullable String wx, @Nullable String qq);
        void updateBaseInfo(boolean autoSave, String avatarPath, String realName, String phone, String gender, String email, String selfIntro, int resumeId, String birthday, int openResume, @Nullable String wx, @Nullable String qq);
        void getPercentage();
    }
}
