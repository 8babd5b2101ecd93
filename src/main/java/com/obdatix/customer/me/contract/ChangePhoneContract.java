package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Changing the password with an SMS code (ChangPwdWithSmsFragment, SetPasswordPresenter2).
 */
public interface ChangePhoneContract {

    interface View2 extends MvpView<Presenter> {
        void showPhone(String phone);
        void refreshSmsBtnText(String text);
        void setSmsBtnEnable(boolean enable);
    }

    interface Presenter extends IPresenter {
        void getSms(String mobile);
        void submit(String smsCode, String pwd);
    }
}
