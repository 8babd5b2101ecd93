/*
 * Pairs a company info view with a presenter that adds nothing to IPresenter. All company data
 * reaches the view in one setCompanyWithData call, carrying the logo, title, summary entity, the
 * mongolia string and the merchant company id.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class CompanyInfoContract {

    public interface CompanyInfoView extends MvpView<CompanyInfoPresenter> {
        void setCompanyWithData(String logo, String title, CompanySummaryEntity companyData, String mongolia, long merchantCompanyId);

        void showToast(String msg);

        void finish();

        @Override
        void hideProgress();
    }

    public interface CompanyInfoPresenter extends IPresenter {

    }
}
