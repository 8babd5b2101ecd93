/*
 * Reads, adds and updates a user's education record through the API. Each request builds a string
 * map with putIfNotEmpty and runs it through transformResponse from the lifecycle presenter base.
 * It shows a progress indicator on subscribe and hides it on error or completion, then reports the
 * result to the view. Update and add send the same fields, except that update also sends
 * userEducationId.
 */
package com.obdatix.customer.me.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.EducationContract;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

public class EducationPresenter extends LifecyclePresenter<EducationContract.View2> implements EducationContract.Presenter {

    private ApiService apiService;

    public EducationPresenter(EducationContract.View2 view) {
        super(view);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void modifyEdu(String schoolType, String schoolId, String major, String startYear, String education, String userEducationId,String schoolTownId,String schoolName) {
        // Empty or null arguments are left out of the map, so the server only receives the fields
        // the caller filled in. For example, an empty major means no major key at all.
        HashMap<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "schoolType", schoolType);//学校类型
        putIfNotEmpty(params, "schoolId", schoolId);//学校id
        putIfNotEmpty(params, "major", major);//专业名称
        putIfNotEmpty(params, "startYear", startYear);
        putIfNotEmpty(params, "educationType", education);//学历类型
        putIfNotEmpty(params, "userEducationId",userEducationId);
        putIfNotEmpty(params, "schoolTownId",schoolTownId);
        putIfNotEmpty(params, "schoolName",schoolName);
        transformResponse(apiService.updateEducationInfo(params))
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> data) {
                        // A response marked unsuccessful that still reaches onNext produces no
                        // toast and no callback.
                        if (data.getSuccess()){
                            // The server's own message text is shown as the success toast.
                            ToastUtil.showShortStr(data.getMsg());
                            mView.modifyEduSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }


                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Business error code 4007 is routed to the view's failure handler along
                        // with the server message; every other code falls back to the
                        // ToastObserver default handling.
                        if (e.getCode() == 4007) {
                            mView.showModifyEduFail(e.getMsg());
                        } else {
                            super.onBusinessError(e);
                        }
                    }
                });
    }

    @Override
    public void addEdu(String schoolType, String schoolId, String major, String startYear, String education,String schoolTownId,String schoolName) {
        // Same fields as modifyEdu, minus userEducationId.
        HashMap<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "schoolType", schoolType);//学校类型
        putIfNotEmpty(params, "schoolId", schoolId);//学校id
        putIfNotEmpty(params, "major", major);//专业名称
        putIfNotEmpty(params, "startYear", startYear);
        putIfNotEmpty(params, "educationType", education);//学历类型
        putIfNotEmpty(params, "schoolTownId",schoolTownId);
        putIfNotEmpty(params, "schoolName",schoolName);
        transformResponse(apiService.addEducationInfo(params))
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> data) {
                        // The created record is only forwarded when the response is successful and
                        // carries data, so addEduSuccess never receives null from here.
                        if (data.getSuccess() && null != data.getData()) {
                            mView.addEduSuccess(data.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as empty, so neither reaches the map;
     * whitespace-only strings are still put.
     */
    private void putIfNotEmpty(@NonNull Map<String, String> params, String k, String v) {
        if (!TextUtils.isEmpty(v)) {
            params.put(k, v);
        }
    }

    @Override
    public void getEdu() {
        // Loads the stored education record without any parameters.
        transformResponse(apiService.getEducationInfo(new HashMap<>()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> data) {
                        // Only the success flag is checked here, so getEduSuccess receives
                        // whatever data the response holds, including null.
                        if (data.getSuccess()) {
                            mView.getEduSuccess(data.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
