/*
 * Presenter that fetches a company's paged job list and paged intern list and passes each result
 * to the view. Both methods build a string parameter map and run the request through
 * DefaultTransformer and the view's lifecycle binding. Progress is shown only when page 1 is
 * requested, and it is hidden on completion or on error.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.CompanyJobContract;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class CompanyWorkPresenterImpl extends BasePresenter<CompanyJobContract.CompanyJobView> implements CompanyJobContract.CompanyJobPresenter {

    private JobService apiService;

    public CompanyWorkPresenterImpl(CompanyJobContract.CompanyJobView view) {
        super(view);
        apiService = HttpServiceFactory.create(JobService.class);
    }


    @Override
    public void getCompanyWork(long companyId, int pageNum, int pageSize, int companyAccountId) {
        // The service takes a map of strings, so each number is turned into text, for example
        // pageNum 2 becomes "2".
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // The account filter is sent only when the id is positive; zero or a negative value leaves
        // the key out.
        if (companyAccountId > 0) {
            params.put("companyAccountId", companyAccountId + "");
        }
        apiService.getCompanyWork(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Only page 1 shows progress, so loading later pages does not bring up the
                    // indicator again, although hideProgress still runs at their end.
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<CompanyWorkListEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyWorkListEntity> res) {
                        // getData is passed on as it is, even if it is null.
                        mView.showCompanyWorkResult(res.getData());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }

    /**
     * Unlike getCompanyWork, companyAccountId comes second in the parameter list and is a long, so
     * callers must mind the order.
     */
    @Override
    public void getCompanyIntern(long companyId, long companyAccountId, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(companyId));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // Same rule as the job list: the key is included only for a positive id.
        if (companyAccountId > 0) {
            params.put("companyAccountId", companyAccountId + "");
        }
        apiService.getCompanyIntern(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    if (pageNum == 1) {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<PracticeEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PracticeEntity> response) {
                        mView.showCompanyInternResult(response.getData());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }
}
