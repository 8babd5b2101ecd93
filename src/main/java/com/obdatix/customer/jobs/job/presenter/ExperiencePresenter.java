/*
 * Drives an experience page with three independent requests that share one JobService instance.
 * getData loads the evaluation data for a configuration, getRecommendJob loads up to four
 * recommended entries, and applyExperience submits an application and reports the returned data
 * through applySuccess. All three are keyed by configId, bound to the view lifecycle and observed
 * with ToastObserver. task() does nothing, so the view starts work by calling these methods
 * directly.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.ExperienceContract;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExperiencePresenter implements ExperienceContract.ExperiencePresenter {
    /**
     * Created once in the constructor and shared by all three requests.
     */
    private JobService api;
    private ExperienceContract.ExperienceView view;

    public ExperiencePresenter(ExperienceContract.ExperienceView experienceView) {
        view = experienceView;
        experienceView.withPresenter(this);
        api = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void task() {

    }

    @Override
    public void getData(String configId, boolean isShowProgress) {
        Map<String, String> map = new HashMap<>();
        map.put("configId", configId);
        api.getExperienceData(map).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    if(isShowProgress){
                        view.showProgress();
                    }
                    })
                .subscribe(new ToastObserver<BaseResponse<ExperienceEvaluationEntity>>(view.getViewActivity()){
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<ExperienceEvaluationEntity> response) {
                        // When the data is null, the server's message is toasted instead of
                        // updating the view. Progress is still hidden by onComplete.
                        if(response.getData() != null){
                            view.showData(response.getData());
                        }else{
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    // The superclass handling runs first, then the view shows its network-failure
                    // state.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        view.badNet();
                    }

                    // Hides progress on failure, because onComplete does not follow an error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void getRecommendJob(String configId) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "4");
        map.put("configId", configId);
        api.getExperienceRecommendData(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ArrayList<JumpEntity>>>(view.getViewActivity()){
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<ArrayList<JumpEntity>> response) {
                        if(response.getData() != null){
                            view.showRecommendJob(response.getData());
                        }else{
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void applyExperience(String configId) {
        Map<String, String> map = new HashMap<>();
        map.put("configId", configId);
        api.applyExperience(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    view.showProgress();
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<ExperienceEvaluationEntity>>(view.getViewActivity()){
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<ExperienceEvaluationEntity> response) {
                        view.applySuccess(response.getData());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}
