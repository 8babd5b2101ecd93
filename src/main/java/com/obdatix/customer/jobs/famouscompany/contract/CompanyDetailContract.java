/*
 * Pairs the company page view with its presenter. The presenter loads the page and answers through
 * the view: with the data, with an empty state, or with a no-network state.
 */
package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * A famous company's page.
 */
public interface CompanyDetailContract {

    interface View2 extends MvpView<Presenter> {
        void showData(CompanyDetailEntity companyDetail);

        void showEmptyView();

        void noNet();
    }

    interface Presenter extends IPresenter {
        /**
         * pageNum and pageSize page the company's jobs, which arrive inside the detail.
         */
        void getCompanyDetail(String companyId, int pageNum, int pageSize);
    }
}
