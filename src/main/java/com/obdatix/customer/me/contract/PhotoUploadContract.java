package com.obdatix.customer.me.contract;

import android.content.Intent;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import java.util.List;

/**
 * Feedback with photos (FeedbackActivity, FeedbackPresenter).
 */
public interface PhotoUploadContract {

    interface View2 extends MvpView<Presenter> {
        void addImage(String path);
    }

    interface Presenter extends IPresenter {
        void submit(String feedbackText, List<String> imageList);
        void submitQtsLog(String mobile);
        void takePhoto();
        void takePhotoInLocal();
        void takePhotoCallBack();
        void takePhotoInLocalCallBack(Intent data);
    }
}
