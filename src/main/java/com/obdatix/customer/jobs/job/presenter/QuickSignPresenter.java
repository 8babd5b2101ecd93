/*
 * Backs a quick sign-up form. It requests a verification code for a mobile number, submits a quick
 * application for a part-time job together with that code, and looks up user info by mobile and
 * code. Each call builds a string map of form fields, sends it through the shared JobService and
 * hands the outcome to the view. The code request drives the view's countdown, and the quick sign
 * sends both server replies and business errors through showQuickResult.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.QuickSignContract;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class QuickSignPresenter extends BasePresenter<QuickSignContract.QuickSignView> implements QuickSignContract.QuickSignPresenter {
    /**
     * Service proxy created once in the constructor and used by all three requests.
     */
    private JobService jobApi;

    public QuickSignPresenter(QuickSignContract.QuickSignView view) {
        super(view);
        jobApi = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void getVerifyCode(String mobile, String applySourceType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("applySourceType", applySourceType);
        jobApi.getVerifyCode(maps)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        // On success the view starts its countdown; on a failed reply the server
                        // message is toasted and the countdown is finished.
                        if (baseResponse.getSuccess()) {
                            view.countDownResult();
                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                            view.finishCountDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and other errors also finish the countdown, after the base
                        // observer's own handling.
                        super.onError(e);
                        view.finishCountDown();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void quicklySign(String mobile, String verifyCode, String name, String partJobId, String userRemark, String sex, String educationType) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("verifyCode", verifyCode);
        maps.put("name", name);
        maps.put("partJobId", partJobId);
        maps.put("sex", sex);
        maps.put("educationType", educationType);
        // The remark is optional: an empty remark leaves its key out of the request, while the
        // other six fields are always put into the map, even when their values are null.
        if (!StringUtil.isEmpty(userRemark))
            maps.put("userRemark", userRemark);

        // This override treats a response as an error only when its code is null, whatever its
        // success flag or message; replies that carry a code are what the view receives through
        // showQuickResult.
        jobApi.quickSign(maps).compose(new DefaultTransformer<BaseResponse<QuickSignBean>>(view.getViewActivity()) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                return code == null;
            }
        }).compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<QuickSignBean>>(view.getViewActivity()) {
                               @Override
                               public void onNext(BaseResponse<QuickSignBean> baseResponse) {
                                   view.showQuickResult(baseResponse);

                               }

                               @Override
                               public void onComplete() {
                                   view.hideProgress();
                               }

                               @Override
                               public void onBusinessError(BusinessException businessException) {
                                   super.onBusinessError(businessException);
                                   // A business error is turned into a failed response holding an
                                   // empty QuickSignBean and the error's code and message. The
                                   // view therefore handles it through the same showQuickResult
                                   // path as a real server reply.
                                   BaseResponse<QuickSignBean> baseResponse = new BaseResponse<>();
                                   baseResponse.setData(new QuickSignBean());
                                   baseResponse.setSuccess(false);
                                   baseResponse.setCode(businessException.getCode());
                                   baseResponse.setMsg(businessException.getMsg());
                                   view.showQuickResult(baseResponse);
                               }
                           }
                );
    }

    @Override
    public void getUserInfo(String mobile, String verifyCode) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", mobile);
        maps.put("verifyCode", verifyCode);
        jobApi.getUserInfo(maps).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserMode> userModeBaseResponse) {
                        // Only the data part is passed on; the response's success flag is not
                        // checked here.
                        view.showUserInf(userModeBaseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
