package com.obdatix.customer.me.contract;

import android.content.Intent;
import android.net.Uri;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The health certificate (HealthCertainFragment, HealthCertPresenter).
 */
public interface HealthCertContract {

    interface View extends MvpView<Presenter> {

        /**
         * Shows the certificate image at uri; empty is true when there is none.
         */
        void showView(Uri uri, boolean empty);
    }

    interface Presenter extends IPresenter {
        boolean isShowMenu();
        void takePhoto();
        void takePhotoInLocal();
        void takePhotoCallBack();
        void takePhotoInLocalCallBack(Intent data);
        void deleteHealthCert();
    }
}
