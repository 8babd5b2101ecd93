/*
 * Declares how a company page requests its job list and its internship list. Each presenter
 * request takes the company id, a page index and int switches, and each has a view callback typed
 * to its own result entity.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class CompanyJobContract {
    public interface CompanyJobView extends MvpView<CompanyJobPresenter> {

        void showCompanyWorkResult(CompanyWorkListEntity companyWorkListEntity);

        void showCompanyInternResult(PracticeEntity practiceEntity);
    }

    public interface CompanyJobPresenter extends IPresenter {
        /**
         * Ids here are long, unlike the String ids of ApplyAddressContract for example; pageIndex
         * and both switches are plain ints with no range stated.
         */
        void getCompanyWork(long companyId,int quickWorkSwitch,int pageIndex,int companyLaunchSwitch);

        /**
         * Also takes orgId, and uses its own practicePageIndex, separate from the pageIndex of
         * getCompanyWork.
         */
        void getCompanyIntern(long companyId,long orgId,int practicePageIndex,int merchantPractiveSwitch);
    }
}
