package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Password sign-in (LoginWithPwdActivity, PasswordLoginPresenter).
 */
public interface LoginContract {

    interface View2 extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter {
        void login(String phone, String password);
    }
}
