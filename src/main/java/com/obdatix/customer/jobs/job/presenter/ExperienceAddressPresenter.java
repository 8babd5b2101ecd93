/*
 * Sends the receiver name, address and mobile number for an experience configuration to the
 * server, and tells the view once they are saved. The constructor binds presenter and view to each
 * other and creates the JobService client that applyAddress uses.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.ApplyAddressContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

public class ExperienceAddressPresenter implements ApplyAddressContract.ApplyAddressPresenter {
    private ApplyAddressContract.ApplyAddressView view;
    private JobService jobService;

    public ExperienceAddressPresenter(ApplyAddressContract.ApplyAddressView view) {
        this.view = view;
        this.view.withPresenter(this);
        jobService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void applyAddress(String partJobId, String name, String address, String mobile) {
        // Server field names differ from the argument names: partJobId goes out as configId and
        // name goes out as receiver.
        Map<String, String> params = new HashMap<>();
        params.put("configId", partJobId);
        params.put("receiver", name);
        params.put("address", address);
        params.put("mobile", mobile);
        // Progress appears when the request is subscribed. It is hidden by doOnError on failure
        // and by onComplete on success, so either outcome clears it.
        jobService.completeExperienceAddress(params).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(this.view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    view.showProgress();
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
            @Override
            public void onNext(BaseResponse baseResponse) {
                view.applyAddressResult();
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        });

    }

    @Override
    public void task() {

    }
}
