/*
 * Fetches one broadcast record by id through JobService and hands its data payload to the view.
 * The view type is fixed to BroadCastContract.View2 through JobApplyPresenter, which also supplies
 * the mView field used here. The request is bound to the view lifecycle, then run through a
 * DefaultTransformer built from the view's activity, and has no progress indicator.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.BroadCastContract;
import com.obdatix.customer.jobs.famouscompany.entity.FamousBroadCastEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

public class BroadCastPresenter extends JobApplyPresenter<BroadCastContract.View2> implements BroadCastContract.Presenter{


    public BroadCastPresenter(BroadCastContract.View2 mView) {
        super(mView);
    }

    @Override
    public void getBoradCast(String broadCastId) {
        // The response data goes to setBoradCast as is, even when it is null. onError is not
        // overridden, so failures are left to BaseObserver's own handling.
        HttpServiceFactory.create(JobService.class)
                .getBroadCast(broadCastId)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<FamousBroadCastEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<FamousBroadCastEntity> response) {
                        mView.setBoradCast(response.getData());
                    }

                    // This request shows no progress indicator, so there is nothing to hide when
                    // it completes.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
