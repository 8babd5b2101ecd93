package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The first password after signing in (SetPasswordActivity, SetPasswordPresenter).
 */
public interface SetPasswordContract {

    interface View2 extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter {
        void submit(String password, String passwordAgain);
    }
}
