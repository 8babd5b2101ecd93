package com.obdatix.customer.me.contract;

import android.content.Intent;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Account security (AccountSecurityActivity, AccountPresenter).
 */
public interface AccountContract {

    interface View extends MvpView<Presenter> {
        void showPhone(String phone);
        void showLogoff(String mobile);
        void showLogoffFail(String msg);
    }

    interface Presenter extends IPresenter {
        void gotoChangePhone();
        void gotoChangePwd();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void checkAccount();
    }
}
