/*
 * Pairs an experience board view with a presenter that adds nothing to IPresenter. Besides the
 * callback taking the ExperienceBoardEntity, the view has separate no-argument onError and badNet
 * callbacks.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public interface ExperienceBoardContract {

    interface ExperienceBoardView extends MvpView<ExperienceBoardPresenter> {

        void onError();

        void badNet();

        void onExperienceBoardResponse(ExperienceBoardEntity data);
    }

    interface ExperienceBoardPresenter extends IPresenter {

    }
}
