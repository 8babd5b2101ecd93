/*
 * Requests jobs recommended alongside one part-time job and passes a non-empty list to the view.
 * The constructor registers the presenter with the view through withPresenter. task() does
 * nothing; requestCommendJob is the entry point. A null response or a missing or empty list is
 * filtered out, so the view is not called and no message is shown.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.RecommendJobContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendJobPresenter implements RecommendJobContract.Presenter {
    /**
     * Package-private, unlike the view fields of the other presenters in this package.
     */
    RecommendJobContract.View2 view;
    public RecommendJobPresenter(RecommendJobContract.View2 view) {
        this.view = view;
        view.withPresenter(this) ;
    }

    @Override
    public void task() {

    }

    @Override
    public void requestCommendJob(String partId) {
        Map<String,String> map = new HashMap<>();
        // partId is already a String. A null partId becomes the text "null" through
        // String.valueOf(Object).
        map.put("partJobId",String.valueOf(partId));
        HttpServiceFactory.create(JobService.class)
                .getRecommendJob(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .filter(response ->null != response&& response.getData()!=null && response.getData().size()>0)
                .map(response -> response.getData())
                .subscribe(new BaseObserver<List<RecommendWorkEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(List<RecommendWorkEntity> recommendWorkEntities) {
                        view.showRecommendJob(recommendWorkEntities);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
