/*
 * Loads the volunteer main page and feeds its two parts to the view: the focus items become a
 * banner and the resources become a pager. The request carries no parameters, shows progress when
 * subscribed and hides it on error or completion.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.util.ArrayMap;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.BannerContract;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.Map;

public class VolunteerMainPresenter extends BasePresenter<BannerContract.BannerView> implements BannerContract.BannerPresenter {
    /**
     * Service proxy created once in the constructor and used by task.
     */
    private JobService jobApi;
    public VolunteerMainPresenter(BannerContract.BannerView view) {
        super(view);
        jobApi = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void task() {
        // An empty ArrayMap is sent, so the request carries no fields.
        Map<String, String> p = new ArrayMap<>();
        jobApi.getQTVoluntterMain(p).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<QTVolunteerResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QTVolunteerResp> baseResponse) {
                        // The banner and the pager are updated only together, and only when the
                        // reply reports success and has data; otherwise neither changes.
                        if (baseResponse.getSuccess() && baseResponse.getData() != null) {
                            view.showBanner(baseResponse.getData().getFouces());
                            view.showPager(baseResponse.getData().getResources());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}
