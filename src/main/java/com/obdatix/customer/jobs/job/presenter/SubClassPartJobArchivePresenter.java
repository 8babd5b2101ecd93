/*
 * Fetches the second-level classes under one first-level class and hands them to the view.
 * requestSecondClassifyData builds the JobService call, passes it through DefaultTransformer and
 * the view's lifecycle binding, then subscribes a ToastObserver. That observer passes the list to
 * view.onRequestSecondClassifyData and closes the loading dialog when the stream completes or
 * fails.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SubClassPartJobArchiveContract;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * Loads the second-level classes of the class archive.
 */
public class SubClassPartJobArchivePresenter extends BasePresenter<SubClassPartJobArchiveContract.View>
        implements SubClassPartJobArchiveContract.Presenter {

    public SubClassPartJobArchivePresenter(SubClassPartJobArchiveContract.View view) {
        super(view);
    }

    @Override
    public void requestSecondClassifyData(long classificationId) {
        // Nothing is sent until subscribe runs at the end of this chain.
        HttpServiceFactory.create(JobService.class).requestSecondClassify(classificationId)
                .compose(new DefaultTransformer<BaseResponse<ArrayList<ClassifyEntity>>>(view.getViewActivity()))
                .compose(view.<BaseResponse<ArrayList<ClassifyEntity>>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ArrayList<ClassifyEntity>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<ClassifyEntity>> response) {
                        // A null data field becomes an empty list, so the view always gets a
                        // non-null list and can show an empty state.
                        view.onRequestSecondClassifyData(response.getData() == null ? new ArrayList<>() : response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls ToastObserver's own error handling before closing the dialog;
                        // onComplete does not run after an error, so the dialog must be closed
                        // here too.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // On success this follows onNext, so the dialog closes only after the list
                        // has been delivered.
                        view.dismissLoadingDialog();
                    }
                });
    }
}
