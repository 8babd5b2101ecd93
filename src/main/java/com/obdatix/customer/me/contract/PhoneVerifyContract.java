package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Entering the SMS code to sign in or to bind a phone (LoginCodeActivity, SmsCodePresenter).
 */
public interface PhoneVerifyContract {

    interface View extends MvpView<Presenter> {
        void showPhone(String text);
        void refreshSmsBtnText(String text);
        void setSmsBtnEnable(boolean enable);
        void refreshPhoneStatusVisible(boolean visible);
    }

    interface Presenter extends IPresenter {
        void getSmsCode();
        void getSmsCodeByVoice();
        void SmsCodeComplete(String code);
    }
}
