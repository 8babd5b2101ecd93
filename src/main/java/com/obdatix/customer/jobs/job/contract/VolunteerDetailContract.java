/*
 * Pairs a view taking VolunteerDetailResp, the same type VolunteerCommitContract uses, with a
 * presenter whose fetchDetail takes both the job id and the app source.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public interface VolunteerDetailContract {

    interface VolunteerDetailView extends MvpView<VolunteerDetailPresenter> {
        void showDetail(VolunteerDetailResp detailResp);
    }

    interface VolunteerDetailPresenter extends IPresenter {
        void fetchDetail(String partJobId, String appSource);
    }
}
