package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Applying with the user's details filled in on the resume form.
 */
public class JobApplyContract {

    public interface JobApplyView extends MvpView<JobApplyPresenter> {

        /**
         * Gets every answer that carries a code, the refusals included.
         */
        void signResult(BaseResponse<ApplyResponseEntity> response);
    }

    public interface JobApplyPresenter extends IPresenter {

        /**
         * Like signJob, after checking the text against the word filter, and without recommended
         * jobs.
         */
        void remarkFilterAndSignJob(String activityId, String partJobId, String partJobIds, String schoolId,
                                    String birthday, String applySourceType, String applyTypeId,
                                    String educationType, String userSex, boolean modifyUserInfo, String name,
                                    boolean qtsPositions, String schoolType, String schoolTownId, String schoolName);

        void signJob(String activityId, String partJobId, String partJobIds, String schoolId, String birthday,
                     String applySourceType, String applyTypeId, String educationType, String userSex,
                     boolean modifyUserInfo, String name, boolean qtsPositions, String schoolType,
                     String schoolTownId, String schoolName, String applyRecommendPartJobIds,
                     String cancelRecommendPartJobIds);
    }
}
