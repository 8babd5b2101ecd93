/*
 * Presenter that submits a job application, either directly or after a screening request.
 * remarkFilterAndSignJob sends birthday as "words" to getFilterStates and calls signJob only when
 * that request emits, passing empty strings for both recommendation id lists. signJob builds the
 * form map, adds the tracker's start eventId when one exists and posts jobApply. It then gives the
 * whole response to the view.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.JobApplyContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.quanovan.qtracker.QTracker;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class JobApplyPresenterImpl extends BasePresenter<JobApplyContract.JobApplyView> implements JobApplyContract.JobApplyPresenter {

    private JobService apiService;

    public JobApplyPresenterImpl(JobApplyContract.JobApplyView view) {
        super(view);
        apiService = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void remarkFilterAndSignJob(String activityId, String partJobId, String partJobIds, String schoolId, String birthday, String applySourceType, String applyTypeId, String educationType, String userSex, boolean modifyUserInfo, String name, boolean qtsPositions, String schoolType, String schoolTownId, String schoolName) {
        Map<String, String> params = new HashMap<>();
        params.put("words", birthday);
        // A new JobService is created from the factory here instead of using apiService; both come
        // from the same factory call.
        HttpServiceFactory.create(JobService.class).getFilterStates(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        // On this path both recommendation id lists are always empty strings, and
                        // applySourceType fills signJob's applySourceTypeBean slot.
                        signJob(activityId, partJobId, partJobIds, schoolId, birthday, applySourceType, applyTypeId, educationType, userSex, modifyUserInfo, name, qtsPositions, schoolType, schoolTownId, schoolName, "", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void signJob(String activityId, String partJobId, String partJobIds, String schoolId, String birthday, String applySourceTypeBean, String applyTypeId, String educationType, String userSex, boolean modifyUserInfo, String name, boolean qtsPositions, String schoolType, String schoolTownId, String schoolName, String applyRecommendPartJobIds, String cancelRecommendPartJobIds) {
        // Any null argument is stored as a null value in the map.
        Map<String, String> map = new HashMap<>();
        map.put("partJobIds", partJobIds);
        map.put("applyRecommendPartJobIds", applyRecommendPartJobIds);
        map.put("cancelRecommendPartJobIds", cancelRecommendPartJobIds);
        map.put("activityId", activityId);
        map.put("partJobId", partJobId);
        map.put("birthday", birthday);
        map.put("applySourceType", applySourceTypeBean);
        map.put("applyTypeId", applyTypeId);
        map.put("educationType", educationType);
        map.put("modifyUserInfo", String.valueOf(modifyUserInfo));
        map.put("name", name);
        map.put("userSex", userSex);
        // When schoolType is "HIGH_SCHOOL", schoolTownId is sent instead of schoolId. Any other
        // value, including null, sends schoolId. schoolName is sent in both cases.
        if ("HIGH_SCHOOL".equals(schoolType)){
            map.put("schoolTownId", schoolTownId);
        }else {
            map.put("schoolId", schoolId);
        }
        map.put("schoolName",schoolName);
        // Each link of the chain is checked in turn, so a missing tracker, builder or start
        // position, or an empty eventId, just leaves the key out.
        if (QTracker.getInstance() != null && QTracker.getInstance().getBuilder() != null && QTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(QTracker.getInstance().getBuilder().getStartPosition().getEventId())){
            map.put("eventId",QTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        apiService.jobApply(map)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()){
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code==null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        mView.signResult(response);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }
}
