package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Declares a similar-jobs list in which the view receives RecommendWorkEntity lists and a
 * refreshComplete signal.
 */
public interface SimilarJobContract {

    interface SimilarJobView extends MvpView<SimilarJobPresenter> {
        void showRecommendJob(List<RecommendWorkEntity> recommendWorkEntities);

        void refreshComplete();
    }


    interface SimilarJobPresenter extends IPresenter {
        void getSimilarityJobs(String partjobid);

        /**
         * Takes no id, so the job and paging position must be kept by the implementation.
         */
        void loadMoreSimilarityJobs();
    }
}
