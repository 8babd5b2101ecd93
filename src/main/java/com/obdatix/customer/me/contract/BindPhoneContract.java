package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Changing the password with the old one (ChangePwdFragment, PasswordPresenter).
 */
public interface BindPhoneContract {

    interface View2 extends MvpView<Presenter> {
        void showPhone(String phone);
    }

    interface Presenter extends IPresenter {
        void submit(String oldPwd, String pwd, String pwdAgain);
    }
}
