/*
 * Declares an experience page contract. The presenter loads data for a part id, applies with
 * negotiation text and requests recommended jobs. The view has show, empty, bad-network and apply
 * callbacks, and showData and applySuccess take the same ExperienceEvaluationEntity type.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public class ExperienceContract {

    public interface ExperienceView extends MvpView<ExperiencePresenter> {
        void showData(ExperienceEvaluationEntity experienceEvaluationEntity);

        void emptyView();

        void badNet();

        void applySuccess(ExperienceEvaluationEntity experienceEvaluationEntity);

        void showRecommendJob(List<JumpEntity> second);
    }

    public interface ExperiencePresenter extends IPresenter {
        void getData(String partId, boolean isNoticeForceRefresh);

        /**
         * Takes no id, so the job it applies to must come from state held by the implementation.
         */
        void applyExperience(String negotiationContent);

        void getRecommendJob(String partJobId);
    }
}
