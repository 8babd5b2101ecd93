/*
 * Sets a new password for the stored phone number using an SMS code. task shows that number,
 * getSms requests a code and starts a 60-second button countdown, and submit sends the code and
 * the password. On success the returned user fields and token are written to local storage, two
 * broadcasts are sent, and the activity finishes. countdownDisposable links the countdown with the
 * SMS error handler and onDestroy.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ChangePhoneContract;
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

public class SetPasswordPresenter2 extends BasePresenter<ChangePhoneContract.View2> implements ChangePhoneContract.Presenter {

    private ApiService apiService;
    private Disposable countdownDisposable;

    public SetPasswordPresenter2(ChangePhoneContract.View2 view) {
        super(view);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void getSms(String mobile) {
        // The number is passed on without a local format check.
        sendVerifyCode(mobile);
    }

    @Override
    public void submit(String smsCode, String pwd) {
        // Checks stop at the first failure: first a non-empty code, then a password of at least 6
        // characters. For example, "abc12" is rejected for length.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showShortStr(R.string.me_login_code_empty);
        } else if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.me_login_pwd_verify_length_failure);
        } else {
            Map<String, String> map = new HashMap<>();
            // The mobile comes from local storage, and the single pwd argument fills both password
            // and confirmPassword, so the two always match.
            map.put("mobile", DBUtil.getPhone(mView.getViewActivity()));
            map.put("password", pwd);
            map.put("confirmPassword", pwd);
            map.put("verifyCode", smsCode);
            modifyPwd(map);
        }
    }

    @Override
    public void onDestroy() {
        // Stops countdown ticks from reaching a destroyed view.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void task() {
        mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String mobile) {
        // The countdown starts on subscribe, so the button is disabled before the server answers.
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
                        // A disposed countdown never reaches onComplete, so the label and enabled
                        // state are reset here before the countdown is disposed.
                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                            mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                            mView.setSmsBtnEnable(true);
                            countdownDisposable.dispose();
                        }
                    }
                });
    }


    private void modifyPwd(Map<String, String> params) {
        // map unwraps the UserMode; in RxJava 2 a null data field becomes an error, so onNext can
        // read its fields directly.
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
                        // User fields go to DBUtil except sex, which goes to SPUtil, and the
                        // stored token is replaced with the one from the response.
                        DBUtil.setName(mView.getViewActivity(), data.name);
                        DBUtil.setSchoolId(mView.getViewActivity(), data.schoolId);
                        DBUtil.setSchoolName(mView.getViewActivity(), data.schoolName);
                        SPUtil.setSex(mView.getViewActivity(), data.sex);
                        DBUtil.setToken(mView.getViewActivity(), data.token);
                        // Sends these two broadcast actions with no extras attached.
                        BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", null);
                        BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_SIGN_FRAGMENT_DATA", null);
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
        // Emits 0 to 60 once per second, starting at once, and shows each as 60 - aLong, so the
        // label counts from 60 down to 0 on the main thread.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the SMS error handler and onDestroy can cancel the
                        // countdown.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mView.refreshSmsBtnText(String.format(mView.getViewActivity().getString(R.string.me_login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error restores the button the same way normal completion does.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mView.refreshSmsBtnText(mView.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                        mView.setSmsBtnEnable(true);
                    }
                });
    }

}
