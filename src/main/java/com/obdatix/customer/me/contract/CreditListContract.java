package com.obdatix.customer.me.contract;

import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;
import java.util.List;

/**
 * The credit record list (CreditListActivity, CreditListPresenter).
 */
public interface CreditListContract {

    interface View2 extends MvpView<Presenter> {
        void showEmpty();
        void showList(List<CreditListResp> list);
    }

    interface Presenter extends IPresenter {
        void performLoad();
    }
}
