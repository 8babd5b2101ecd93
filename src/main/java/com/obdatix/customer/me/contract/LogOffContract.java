package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Logging the account off (LogOffAccountActivity, LogOffPresenter).
 */
public interface LogOffContract {

    interface View extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter {
        void getVCode(String phone);
        void performLogOff(String phone, String vCode);
    }
}
