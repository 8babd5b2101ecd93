/*
 * Serves the sign-up success screen. It loads recommendation data for a part-time job, submits the
 * user's answers to job questions, and loads the items for a choose dialog. Every request goes
 * through the shared JobService, DefaultTransformer and the view's lifecycle binding. Submitting
 * answers can open a resume dialog by two routes, a reply code of 4000 or a business error code of
 * 70880. The view learns which route applied from the boolean it receives.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.util.Log;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SignSuccessContract;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSuccessPresenter extends BasePresenter<SignSuccessContract.SignSuccessView> implements SignSuccessContract.SignSuccessPresenter {

    /**
     * Service proxy created once in the constructor and used by the three requests.
     */
    private JobService jobApi;

    public SignSuccessPresenter(SignSuccessContract.SignSuccessView view) {
        super(view);
        jobApi = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void getSuccessPageInfo(long partJobId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobId", partJobId + "");
        // The request is subscribed on the IO scheduler, and null responses are filtered out so
        // onNext never receives one; a response whose data is null is dropped too, leaving the
        // screen without recommendations.
        jobApi.batchApplyJobList(maps).subscribeOn(Schedulers.io())
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .filter(listBaseResponse -> listBaseResponse != null)
                .subscribe(new ToastObserver<BaseResponse<SignSuccessPageEntity>>(
                        view.getViewActivity()) {
                    @Override
                    public void onNext(
                            BaseResponse<SignSuccessPageEntity> listBaseResponse) {
                        if (listBaseResponse.getData() != null) {
                            view.showRecommend(listBaseResponse.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 提交兼职问题
     *
     * @param partJobId 兼职单ID
     * @param partJobApplyIds 报名单id
     * @param partJobProblemParam 具体选择内容
     */
    @Override
    public void commitChooseInfo(long partJobId, String partJobApplyIds, String partJobProblemParam) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobId", partJobId + "");
        maps.put("partJobApplyIds", partJobApplyIds);
        maps.put("partJobProblemParam", partJobProblemParam);
        // Progress is shown on subscribe and hidden in onComplete or onError.
        jobApi.sendJobProblem(maps).compose(
                new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {
                        // code == 4000 的时候 表示没有简历
                        if(data.getCode() == 4000) {
                            view.showResumeDialog(false);
                            return;
                        }
                    }

                    // The base handling is not called, so this method alone decides what the user
                    // sees: the resume dialog for code 70880, otherwise the error message as a
                    // toast.
                    @Override
                    public void onBusinessError(BusinessException e) {
                        // 没有简历
                        if(e.getCode() == 70880) {
                            view.showResumeDialog(true);
                            return;
                        }
                        ToastUtil.showShortStr(e.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });

    }

    @Override
    public void getChooseDailogInfo(long partJobId) {

        // Debug log under the tag "famous" marks the start of the request; each callback below
        // logs under the same tag.
        Log.e("famous", "getChooseDailogInfo-");
        jobApi.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SignChooseInfoEntity>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(
                            BaseResponse<List<SignChooseInfoEntity>> listBaseResponse) {
                        Log.e("famous", "onNext-" + String.valueOf(listBaseResponse.getData()));
                        // The item list is handed to the view as it is, with no null or empty
                        // check.
                        view.showChooseDialog(listBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("famous", "onError-" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("famous", "onComplete-");
                        // Asks the view to hide progress even though this request did not show
                        // any.
                        view.hideProgress();
                    }
                });

    }

}
