package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Changing the phone number (ChangePhoneActivity, ChangePhonePresenter).
 */
public interface OldPhoneContract {

    interface View2 extends MvpView<Presenter> {
        void showOldPhone(String phone);
        void refreshSmsBtnText(String text);
        void setSmsBtnEnable(boolean enable);
    }

    interface Presenter extends IPresenter {
        void getSmsCode(String phone);
        void submit(String phone, String code);
    }
}
