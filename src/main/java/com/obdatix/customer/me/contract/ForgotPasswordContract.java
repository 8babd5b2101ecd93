package com.obdatix.customer.me.contract;

import com.obdatix.customer.me.entity.ForgotPwdParams;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Resetting the password with an SMS code (ForgotPwdActivity, ForgotPwdPresenter).
 */
public interface ForgotPasswordContract {

    interface View2 extends MvpView<Presenter> {
        void showOldPhone(String phone);
        void refreshSmsBtnText(String text);
        void setSmsBtnEnable(boolean enable);
        void setCallStatus(boolean called);
    }

    interface Presenter extends IPresenter {
        void getSms(String mobile);
        void callPhone(String mobile);
        void submit(ForgotPwdParams params);
    }
}
