package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The ZhiMa credit level (ZhiMaCreditDetailActivity, ZhiMaDetailPresenter).
 */
public interface CreditLevelContract {

    interface View2 extends MvpView<Presenter> {
        void showLevelDesc(String level);
    }

    interface Presenter extends IPresenter {
        void getDetail();
    }
}
