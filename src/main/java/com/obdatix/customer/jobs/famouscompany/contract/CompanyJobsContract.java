package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * A business district's famous-company jobs.
 */
public interface CompanyJobsContract {

    interface View2 extends MvpView<Presenter> {
        void setJobsData(JobsAndResourceEntity jobsAndResource);
    }

    interface Presenter extends IPresenter {
        /**
         * 1: the district's own jobs; anything else: the jobs around a district without any.
         */
        void setPageType(int pageType);

        /**
         * @param areaType the sort rule
         */
        void getPageList(int id, int areaType, int pageNum);

        void getResource();

        void getNearByArea();
    }
}
