/*
 * Loads the experience history and passes the unwrapped data entity to the view. The flow matches
 * the board loader: self-registration through withPresenter in the constructor, task() as the
 * entry point, and a badNet callback for network failures. The difference is that progress is
 * hidden on failure by a doOnError step upstream instead of an onError override.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.ExperienceHistoryContract;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

public class ExperienceHistoryPresenter implements ExperienceHistoryContract.Presenter {
    private ExperienceHistoryContract.View2 view;
    public ExperienceHistoryPresenter(ExperienceHistoryContract.View2 view) {
        this.view = view;
        view.withPresenter(this);
    }

    @Override
    public void task() {
        // Sends the request with no parameters.
        HashMap<String, String> map = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .experienceHistory(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<ExperienceHistoryEntity>(view.getViewActivity()) {

                    @Override
                    public void onNext(@NonNull ExperienceHistoryEntity experienceHistoryEntity) {
                        view.onExperienceHistoryResponse(experienceHistoryEntity);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    // Keeps the superclass handling, then switches the view to its network-failure
                    // state.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        view.badNet();
                    }
                });
    }
}
