package com.obdatix.customer.me.contract;

import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The credit page (CreditActivity, CreditDetailPresenter).
 */
public interface CreditDetailContract {

    interface View2 extends MvpView<Presenter> {
        void showDetail(CreditInfoResp info, boolean isList);
    }

    interface Presenter extends IPresenter {
        void performDetail(boolean isList);
    }
}
