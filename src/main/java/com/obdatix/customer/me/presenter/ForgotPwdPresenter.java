/*
 * Validates a phone number, requests an SMS or voice verification code, and submits a new password
 * together with that code. Sending an SMS starts a 60-second countdown on the send button, and its
 * Disposable is kept in countdownDisposable. An SMS request error or onDestroy disposes that
 * countdown early. When pageType is 1, task fills in the stored phone number. A successful
 * password change shows a toast and finishes the activity.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ForgotPasswordContract;
import com.obdatix.customer.me.entity.ForgotPwdParams;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ForgotPwdPresenter extends BasePresenter<ForgotPasswordContract.View2> implements ForgotPasswordContract.Presenter {

    private ApiService apiService;
    private Disposable countdownDisposable;
    /**
     * Only the value 1 is checked, in task.
     */
    private int pageType;

    public ForgotPwdPresenter(ForgotPasswordContract.View2 view, int type) {
        super(view);
        this.pageType = type;
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void task() {
        if (pageType == 1) {
            mView.showOldPhone(DBUtil.getPhone(mView.getViewActivity()));
        }
    }

    @Override
    public void getSms(String mobile) {
        // Invalid numbers are rejected locally with a toast, and no request is made.
        if (!PhoneUtil.checkMobileNumber(mobile)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
        } else {
            sendVerifyCode(mobile);
        }
    }

    @Override
    public void callPhone(String mobile) {
        if (!PhoneUtil.checkMobileNumber(mobile)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
        } else {
            requestVoiceCall(mobile);
        }
    }

    @Override
    public void submit(ForgotPwdParams params) {
        // Checks run in order and stop at the first failure: phone format, a non-empty code, a
        // password of at least 6 characters, then a matching confirmation. For example, "12345"
        // fails the length check before the match is compared.
        if (!PhoneUtil.checkMobileNumber(params.phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
        } else if (TextUtils.isEmpty(params.code)) {
            ToastUtil.showShortStr(R.string.me_login_code_empty);
        } else if (params.pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.me_login_pwd_verify_length_failure);
        } else if (!params.pwd.equals(params.pwd2)) {
            ToastUtil.showShortStr(R.string.me_pwd_checked_failure);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", params.phone);
            map.put("password", params.pwd);
            map.put("confirmPassword", params.pwd2);
            map.put("verifyCode", params.code);
            modifyPwd(map);
        }
    }

    @Override
    public void onDestroy() {
        // Stops countdown ticks from reaching the view after the screen is destroyed; setting the
        // field to null lets a later check skip it.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String mobile) {
        // The countdown starts in doOnSubscribe, before any response arrives, so the button is
        // disabled at once.
        apiService.requestVerifyCode(mobile)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> startCountdown())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Disposing the countdown does not run its onComplete, so the button text
                        // and enabled state are restored here by hand. If the countdown already
                        // finished, its own onComplete has done this.
                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                            countdownDisposable.dispose();
                            mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                            mView.setSmsBtnEnable(true);
                        }
                    }
                });
    }

    private void requestVoiceCall(String mobile) {
        apiService.requestVoiceVerify(mobile)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse data) {
                        // setCallStatus(true) is the only success signal, and voice codes use no
                        // countdown.
                        mView.setCallStatus(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    private void modifyPwd(Map<String, String> params) {
        // map unwraps the UserMode; in RxJava 2 a null data field becomes an error instead of
        // reaching onNext.
        apiService.requestModifyPwd(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode data) {
                        ToastUtil.showShortStr(R.string.me_modify_pwd_success);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 启动计时器
     */
    private void startCountdown() {
        // interval(0, 1s) emits 0, 1, 2 and so on, starting at once, and take(61) stops after 61
        // ticks. The label therefore shows 60 - aLong, from 60 down to 0. Ticks are moved to the
        // main thread before they touch the view.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored so that onDestroy and the SMS error handler can
                        // stop the countdown.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.me_login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After the last tick the button shows its resend label and is enabled
                        // again.
                        mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                        mView.setSmsBtnEnable(true);
                    }
                });
    }
}
