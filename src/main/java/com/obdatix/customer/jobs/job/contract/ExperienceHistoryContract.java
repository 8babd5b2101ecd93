/*
 * Pairs a view that receives either the loaded experience history or a badNet call with a
 * presenter that adds nothing to IPresenter.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public interface ExperienceHistoryContract {

    interface View2 extends MvpView<Presenter> {

        void onExperienceHistoryResponse(ExperienceHistoryEntity data);

        void badNet();
    }

    interface Presenter extends IPresenter {
    }
}
