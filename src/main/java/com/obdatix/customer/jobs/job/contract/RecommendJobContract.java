/*
 * Pairs a view that receives the recommended jobs as a list with a presenter that requests them by
 * a single job id passed as text.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Jobs recommended next to one job.
 */
public class RecommendJobContract {

    public interface View2 extends MvpView<Presenter> {

        void showRecommendJob(List<RecommendWorkEntity> list);
    }

    public interface Presenter extends IPresenter {

        void requestCommendJob(String partJobId);
    }
}
