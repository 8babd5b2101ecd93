/*
 * Presenter that requests part-job complaint data and shows it in the view. The request passes
 * through DefaultTransformer and lifecycle binding, and progress is shown when the request starts.
 * The body is unwrapped to its data before it reaches the observer, and progress is hidden on
 * completion.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.PartJobComplainContract;
import com.obdatix.customer.jobs.job.entity.PartJobComplaintBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PartJobComplainPresenterImpl extends BasePresenter<PartJobComplainContract.PartJobComplainView> implements PartJobComplainContract.PartJobComplainPresenter {

    private JobService apiService;


    public PartJobComplainPresenterImpl(PartJobComplainContract.PartJobComplainView view) {
        super(view);
        apiService = HttpServiceFactory.create(JobService.class);
    }


    @Override
    public void partJobComplain() {
        // The map is sent empty, so the request carries no parameters.
        Map<String,String> map = new HashMap<>();
        apiService.partJobComplain(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<PartJobComplaintBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(PartJobComplaintBean partJobComplaintBean) {
                        mView.showPartJobComplain(partJobComplaintBean);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


}
