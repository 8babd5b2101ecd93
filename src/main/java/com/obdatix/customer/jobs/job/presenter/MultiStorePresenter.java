/*
 * Loads the store locations of a multi-store job and submits an application for it. Each call
 * builds a parameter map, sends it through the job service, unwraps the response with
 * DefaultTransformer and binds the stream to the view's lifecycle. Responses without data are
 * filtered out before they reach the view, and errors go to a ToastObserver.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.MultiStoreContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.MultiStoreEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Map;

public class MultiStorePresenter extends BasePresenter<MultiStoreContract.MultiStoreView>
        implements MultiStoreContract.MultiStorePresenter {

    private JobService jobService;

    public MultiStorePresenter(MultiStoreContract.MultiStoreView view) {
        super(view);
        jobService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void getMultiStoreLocations(String partJobTypeId) {
        Map<String, String> params = new HashMap<>();
        // The partJobTypeId argument is sent under the key jobTypeId.
        params.put("jobTypeId", partJobTypeId);
        jobService.getMultiStoreLocations(params).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle()).filter(new Predicate<BaseResponse<MultiStoreEntity>>() {
            @Override
            public boolean test(BaseResponse<MultiStoreEntity> response) throws Exception {
                // A null response or null data is dropped here, so showMultiStore only receives a
                // non-null entity; otherwise the stream just completes.
                return response != null && response.getData() != null;
            }
        }).map(BaseResponse::getData).subscribe(new ToastObserver<MultiStoreEntity>(view.getViewActivity()) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(MultiStoreEntity multiStoreEntity) {
                view.showMultiStore(multiStoreEntity);
            }
        });
    }

    @Override
    public void signMultiStore(String partJobTypeId, String content, String scoreRank,
                               String jobTypeId, String companyId, String accountId,
                               String ywOpenId, String tuId) {
        // Several keys differ from the argument names: scoreRank goes as applySourceType,
        // jobTypeId as applyTypeId, accountId as accountIds, ywOpenId as openOsUserId and tuId as
        // shareUserId.
        Map<String, String> params = new HashMap<>();
        params.put("partJobTypeId", partJobTypeId);
        params.put("userRemark", content);
        params.put("applySourceType", scoreRank);
        params.put("applyTypeId", jobTypeId);
        params.put("companyId", companyId);
        params.put("accountIds", accountId);
        params.put("openOsUserId", ywOpenId);
        params.put("shareUserId", tuId);

        // Progress is shown on subscribe and hidden by doOnError or by onComplete. A response
        // dropped by the filter still completes, so progress is hidden even though
        // signMultiStoreResult is not called.
        jobService.signMultiStore(params).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle()).doOnSubscribe(disposable -> view.showProgress())
                .filter(response -> response != null && response.getData() != null)
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<ApplyResponseParam>(view.getViewActivity()) {
            @Override
            public void onComplete() {
                view.hideProgress();
            }

            @Override
            public void onNext(ApplyResponseParam entity) {
                view.signMultiStoreResult(entity);
            }
        });
    }
}
