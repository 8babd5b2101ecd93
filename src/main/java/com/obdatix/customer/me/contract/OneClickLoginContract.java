package com.obdatix.customer.me.contract;

import android.content.Intent;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The sign-in screen: one-click, QQ/WeChat, or on to the SMS code (LoginActivity, LoginPresenter).
 */
public interface OneClickLoginContract {

    interface View extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter {
        void getSms(String phone);
        void thirdQQ();
        void thirdWeChat();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void requestOneClickLogin(String mobileToken);
    }
}
