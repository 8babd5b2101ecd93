/*
 * Sends a remark for a part-time job and tells the view when the server answers. Progress is shown
 * on subscribe and hidden here only on error; on a response onNext calls uploadSuccess and does
 * not hide progress itself.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.RemarkContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RemarkPresenter extends AbsPresenter<RemarkContract.RemarkView> implements RemarkContract.RemarkPresenter{
    public RemarkPresenter(RemarkContract.RemarkView view) {
        super(view);
    }

    @Override
    public void uploadRemark(String partJobId, String remarkStr) {
        // Here the lifecycle binding is applied before DefaultTransformer, the reverse of the
        // order the other presenters in this package use.
        HttpServiceFactory.create(JobService.class)
                .uploadRemark(partJobId, remarkStr)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // Any response that reaches onNext counts as success; its body is not
                        // inspected.
                        mView.uploadSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
