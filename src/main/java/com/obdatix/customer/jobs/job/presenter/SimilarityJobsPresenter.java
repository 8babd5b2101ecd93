/*
 * Fetches jobs recommended as similar to a given part-time job and shows them in the view. The
 * request goes through the shared transformer and lifecycle binding. Missing or empty results are
 * filtered out, so the view only ever receives a non-empty list, while refreshComplete still fires
 * on completion. task and loadMoreSimilarityJobs are empty, so getSimilarityJobs is the only
 * method that sends a request.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SimilarJobContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarityJobsPresenter extends BasePresenter<SimilarJobContract.SimilarJobView> implements SimilarJobContract.SimilarJobPresenter {
    public SimilarityJobsPresenter(SimilarJobContract.SimilarJobView view) {
        super(view);
    }

    @Override
    public void task() {


    }

    @Override
    public void getSimilarityJobs(String partJobId) {
        Map<String, String> map = new HashMap<>();
        // The id is already a String; a null argument becomes the text "null" through
        // String.valueOf.
        map.put("partJobId", String.valueOf(partJobId));
        HttpServiceFactory.create(JobService.class)
                .getRecommendJob(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .filter(recommendWorkEntityBaseResponse -> recommendWorkEntityBaseResponse != null && recommendWorkEntityBaseResponse.getData() != null && recommendWorkEntityBaseResponse.getData().size() > 0)
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<RecommendWorkEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(List<RecommendWorkEntity> recommendWorkEntities) {
                        view.showRecommendJob(recommendWorkEntities);
                    }

                    @Override
                    public void onComplete() {
                        view.refreshComplete();
                    }

                });

    }

    @Override
    public void loadMoreSimilarityJobs() {

    }

}
