/*
 * Extends CommonContract's view and presenter rather than MvpView and IPresenter directly. The
 * presenter fetches detail by app source, checks tips status by job id and commits the
 * application. The view shows the detail, success, tips and locations.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.contract.CommonContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;

public interface VolunteerCommitContract {

    interface VolunteerCommitView extends CommonContract.CommonView<VolunteerCommitPresenter> {
        void showDetail(VolunteerDetailResp detailResp);

        void showCommitSuccess();

        void showTips(boolean showTips);

        void showLocation(String locations);
    }

    interface VolunteerCommitPresenter extends CommonContract.CommonPresenter {
        void fetchDetail(String appSource);

        /**
         * partJobId is a long here but a String in fetchTipsStatus, and the unit of startTime and
         * endTime is not stated in this contract.
         */
        void performCommit(long partJobId, String volunteerIntention, String emergencyPhone, String educationDes, long startTime, long endTime);

        void fetchTipsStatus(String partJobId);
    }
}
