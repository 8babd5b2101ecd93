/*
 * Sends three application requests for a part-time job through JobService. applyCancelSign and
 * cancelSign each send the application id with a reason and a description. applyCompleteSign sends
 * the id with a description only. All three build a string map, show progress when subscribed and
 * hide it on error or completion. Each passes the whole response to the view's handleSignResult,
 * which decides what success or failure means.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SignCancelContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SignActionPresenter extends BasePresenter<SignCancelContract.SignCancelView> implements SignCancelContract.SignCancelPresenter {
    /**
     * Service proxy created in the constructor and shared by the three requests.
     */
    private JobService jobApi;

    public SignActionPresenter(SignCancelContract.SignCancelView view) {
        super(view);
        jobApi = HttpServiceFactory.create(JobService.class);
    }

    /**
     * 取消报名
     */
    @Override
    public void applyCancelSign(String partJobApplyId, String reason, String reasonDesc) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId);
        maps.put("reasonDesc", reasonDesc);
        maps.put("reason", reason);
        // Progress is hidden both in doOnError and in onComplete because RxJava delivers only one
        // of the two terminal events.
        jobApi.applyCancelSign(maps).compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        // The full response, not just its data, reaches the view, so the view
                        // reads the success flag and message itself.
                        view.handleSignResult(baseResponse);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                });
    }

    @Override
    public void applyCompleteSign(String partJobApplyId, String reasonDesc) {
        // No reason key is sent with this request, only the id and the description.
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId);
        maps.put("reasonDesc", reasonDesc);
        jobApi.applyCompleteSign(maps).compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        view.handleSignResult(baseResponse);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void cancelSign(String partJobApplyId, String reason, String reasonDesc) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId);
        maps.put("reasonDesc", reasonDesc);
        maps.put("reason", reason);
        // Uses the same three keys as applyCancelSign but calls the cancelSign endpoint.
        jobApi.cancelSign(maps).compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        view.handleSignResult(baseResponse);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                });
    }
}
