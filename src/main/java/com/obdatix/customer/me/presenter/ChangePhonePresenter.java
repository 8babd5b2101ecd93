/*
 * Drives the change-phone screen: it shows the stored phone, checks the new number, requests an
 * SMS code while a 60-second countdown runs on the send button, and submits the new number with
 * the code. A successful change writes the new phone and token through DBUtil, then finishes the
 * activity with RESULT_OK and the number under "newPhone". The countdown subscription is kept in a
 * field so a failed SMS request can stop it and onDestroy can release it. Both network calls are
 * tied to the view's lifecycle through bindToLifecycle.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.OldPhoneContract;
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

import java.util.concurrent.TimeUnit;

/**
 * 更换手机号Presenter
 */

public class ChangePhonePresenter extends BasePresenter<OldPhoneContract.View2> implements OldPhoneContract.Presenter {

    /**
     * Created once in the constructor and shared by the SMS request and the phone change request.
     */
    private ApiService userService;
    /**
     * Countdown handle assigned in startCountdown's onSubscribe; null before any countdown has
     * started and after onDestroy releases it.
     */
    private Disposable disposable;


    public ChangePhonePresenter(OldPhoneContract.View2 view) {
        super(view);
        userService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void task() {
        // Shows the phone number currently stored through DBUtil for the view's activity.
        view.showOldPhone(DBUtil.getPhone(view.getViewActivity()));

    }

    @Override
    public void getSmsCode(String phone) {
        // An invalid number stops here with a toast, so no SMS request is sent and no countdown
        // starts.
        if (!PhoneUtil.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        requestSmsCode(phone);
    }

    @Override
    public void submit(String phone, String code) {
        if (!PhoneUtil.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        // Rejects a null or empty code only after the phone check has passed, so each failure
        // shows exactly one toast.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr(R.string.me_login_verify_code_hint);
            return;
        }
        changePhone(phone, code);
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The countdown starts in doOnSubscribe, so the button is disabled as soon as the request is
     * subscribed, before any response arrives.
     */
    private void requestSmsCode(String phone) {
        userService.requestChangePhoneSms(phone).compose(new DefaultTransformer<BaseResponse>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> startCountdown())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ToastUtil.showShortStr(R.string.me_send_success);
                    }

                    // Left empty because the success toast in onNext is the only feedback; the
                    // countdown keeps running by itself.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Disposing stops the countdown, so its onComplete never runs; the next
                        // two lines restore the label and the enabled state by hand.
                        disposable.dispose();
                        view.refreshSmsBtnText(view.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                        view.setSmsBtnEnable(true);
                    }
                });
    }

    /**
     * Progress is shown on subscribe. It is hidden in doOnError on failure and in onComplete on
     * success, so both paths close it.
     */
    private void changePhone(String phone, String code) {
        userService.requestChangePhone(phone, code)
                .compose(new DefaultTransformer<BaseResponse<UserMode>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> view.showProgress())
                .map(response -> {
                    // The server message is shown for every response that reaches map, and only
                    // the UserMode payload continues downstream.
                    ToastUtil.showShortStr(response.getMsg());
                    return response.getData();
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<UserMode>(view.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        // The new phone and the returned token are saved before the activity
                        // finishes, so later reads of DBUtil already see the new values.
                        DBUtil.setPhone(view.getViewActivity(), phone);
                        DBUtil.setToken(view.getViewActivity(), userMode.token);
                        Intent intent = new Intent();
                        intent.putExtra("newPhone", phone);
                        ((Activity) view.getViewActivity()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) view.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }


    private void startCountdown() {
        // interval emits 0 at once and then one value per second; take(61) keeps values 0 through
        // 60, then completes. The label shows 60 minus the value, for example 0 gives 60 and 60
        // gives 0.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> view.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that requestSmsCode's onError and onDestroy can cancel the
                        // countdown.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        view.refreshSmsBtnText(String.format(view.getViewActivity().getString(R.string.me_login_get_verify_code_countdown), (60 - aLong)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled like completion, so the button is re-enabled either
                        // way.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.refreshSmsBtnText(view.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                        view.setSmsBtnEnable(true);
                    }
                });
    }
}
