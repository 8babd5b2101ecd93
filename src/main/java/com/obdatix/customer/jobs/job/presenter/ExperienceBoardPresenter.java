/*
 * Loads the experience board and passes the unwrapped data entity to the view. The constructor
 * registers the presenter with the view through withPresenter, and task() starts the request. Each
 * response is mapped to its data before reaching the observer. Progress is hidden on completion or
 * error, and network failures also trigger the view's badNet state.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.ExperienceBoardContract;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;

public class ExperienceBoardPresenter implements ExperienceBoardContract.ExperienceBoardPresenter {
    private ExperienceBoardContract.ExperienceBoardView view;
    public ExperienceBoardPresenter(ExperienceBoardContract.ExperienceBoardView view) {
        this.view = view;
        // Registers this presenter so the view can later call task() on it.
        view.withPresenter(this);
    }

    @Override
    public void task() {
        // Sends the request with no parameters.
        HashMap<String, String> map = new HashMap<>();
        HttpServiceFactory.create(JobService.class)
                .experienceBoard(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ExperienceBoardEntity>(view.getViewActivity()) {

                    @Override
                    public void onNext(@NonNull ExperienceBoardEntity experienceBoardEntity) {
                        view.onExperienceBoardResponse(experienceBoardEntity);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    // The superclass handler runs first, then progress is hidden, because
                    // onComplete will not follow an error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                    }

                    // Keeps ToastObserver's network-error handling, then lets the view show its
                    // network-failure state.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        view.badNet();
                    }
                });
    }
}
