package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The phone number for a QQ/WeChat account (LoginBindPhoneActivity, PhoneLoginPresenter).
 */
public interface SmsCodeContract {

    interface View extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter {
        void getSmsCode(String phone);
    }
}
