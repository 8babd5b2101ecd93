/*
 * Backs the verification-code screen for two flows chosen by the from value in the launch bundle:
 * 0 means fast login by phone, and any other value means binding a mid account to the phone. task
 * validates the extras and sends the first SMS request, which also starts a 60-second countdown
 * that disables the resend button. When the user finishes entering the code, SmsCodeComplete calls
 * the login or bind request; either success stores the code on the returned user, sets RESULT_OK
 * and hands the user to LoginHelper. The countdown subscription is held in a field so onDestroy
 * and request errors can stop it.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.PhoneVerifyContract;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.util.LoginHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 手机登录 || 绑定账号 的验证码
 */
public class SmsCodePresenter extends AbsPresenter<PhoneVerifyContract.View> implements PhoneVerifyContract.Presenter {
    /**
     * Bundle keys match those written by PhoneLoginPresenter, so the launch values arrive under
     * the same names.
     */
    private static final String PHONE_KEY = "phone";
    private static final String FROM_KEY = "from";
    private static final String HEADIMG_KEY = "headimg";
    private static final String MID_KEY = "mid";
    private static final String MIDSOURCE_KEY = "midsource";
    /**
     * Holds the countdown's subscription; it is set in startCountdown's onSubscribe and disposed
     * on destroy or when the SMS request fails.
     */
    private Disposable disposable;
    private ApiService service = HttpServiceFactory.create(ApiService.class);
    /**
     * 0 selects fast login and any other value the binding path; with a null bundle it stays 0 and
     * phone stays null, so task closes the screen.
     */
    private int from;
    private String phone, headImg, mid, midSource;

    public SmsCodePresenter(PhoneVerifyContract.View view, Bundle bundle) {
        super(view);

        if (bundle != null) {
            phone = bundle.getString(PHONE_KEY);
            // getInt gives 0 when the key is absent, which selects fast login.
            from = bundle.getInt(FROM_KEY);
            headImg = bundle.getString(HEADIMG_KEY, "");
            mid = bundle.getString(MID_KEY);
            midSource = bundle.getString(MIDSOURCE_KEY);
        }
    }

    @Override
    public void task() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortStr(R.string.me_extras_error);
            ((Activity) view.getViewActivity()).finish();
        } else if (from == 1 && (mid == null || midSource == null)) {
            ToastUtil.showShortStr(R.string.me_extras_error);
            ((Activity) view.getViewActivity()).finish();
        } else {
            // The phone number is filled into the string resource template before the first code
            // is requested.
            view.showPhone(String.format(view.getViewActivity().getResources().getString(R.string.me_login_code_send), phone));
            requestSmsCode();
        }
    }

    @Override
    public void getSmsCode() {
        // A resend uses the same request, so the countdown restarts when it subscribes.
        requestSmsCode();
    }

    @Override
    public void SmsCodeComplete(String code) {
        // Each branch starts its request and then records its own statistics event.
        if (from == 0) {
            fastLogin(code);
            StatisticsUtil.simpleStatisticsAction(view.getViewActivity(), "P0500002");
        } else {
            midBind(code);
            StatisticsUtil.simpleStatisticsAction(view.getViewActivity(), "P0500010");
        }
    }

    @Override
    public void getSmsCodeByVoice() {
        // The voice request does not start the countdown, so the SMS button state is left as it
        // is.
        StatisticsUtil.simpleStatisticsAction(view.getViewActivity(), "C0500007");
        requestVoiceSmsCode();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no view updates arrive after destroy; clearing the field makes a
        // second call do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The endpoint is chosen by from, and the countdown starts as soon as the request is
     * subscribed, before any reply arrives.
     */
    @SuppressWarnings("unchecked")
    private void requestSmsCode() {
        (from == 0 ? service.requestFastLoginSms(phone) : service.requestLoginMidSms(phone))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> startCountdown())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        ToastUtil.showShortStr(response.getMsg());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Disposing stops the interval without calling onComplete, so the retry
                        // text and enabled button are restored here by hand.
                        if (disposable != null) {
                            disposable.dispose();
                            view.refreshSmsBtnText(view.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                            view.setSmsBtnEnable(true);
                        }
                    }

                });
    }

    /**
     * 获取短信验证码(语音播报)
     */
    @SuppressWarnings("unchecked")
    private void requestVoiceSmsCode() {
        (from == 0 ? service.requestFastLoginSmsByVoice(phone) : service.requestLoginMidSmsByVoice(phone))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A successful voice request makes the phone status line visible.
                        view.refreshPhoneStatusVisible(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startCountdown() {
        // With an initial delay of 0 and take(61), the interval emits ticks 0 through 60, the
        // first at once, so the whole countdown spans 60 seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> view.setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the newest subscription so onDestroy and request errors can
                        // cancel it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 60 - aLong turns ticks into remaining seconds: tick 0 shows 60 and tick
                        // 60 shows 0.
                        view.refreshSmsBtnText(String.format(view.getViewActivity().getString(R.string.me_login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After the last tick, the retry text is shown and the button is enabled
                        // again.
                        view.refreshSmsBtnText(view.getViewActivity().getString(R.string.me_login_get_verify_code_again));
                        view.setSmsBtnEnable(true);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void fastLogin(final String code) {
        service.requestFastLogin(phone, code)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    view.showProgress();
                    // The soft keyboard is hidden as the login request starts.
                    ClipboardUtil.hideSoftInput((Activity) view.getViewActivity());
                })
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<UserMode>(view.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        StatisticsUtil.simpleStatisticsAction(view.getViewActivity(), "C0500001");
                        // The entered code is attached to the user data before it is passed on.
                        userMode.code = code;
                        ((Activity) view.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginHelper.GetLoginUserInfo(view.getViewActivity(), userMode);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void midBind(final String code) {
        // The bind request sends the phone, the code and the three launch values; headImg is ""
        // rather than null when absent from the bundle.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("mid", mid);
        map.put("headImg", headImg);
        map.put("midSource", midSource);

        service.requestMidBind(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    view.showProgress();
                    ClipboardUtil.hideSoftInput((Activity) view.getViewActivity());
                })
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<UserMode>(view.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        userMode.code = code;
                        // loginType marks the user as coming from a mid bind; fast login leaves
                        // this field unchanged.
                        userMode.loginType = "MID_BIND_ACCOUNT";
                        ((Activity) view.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginHelper.GetLoginUserInfo(view.getViewActivity(), userMode);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}
