/*
 * Runs account log-off in two steps: getVCode asks the server for a verification code for a phone
 * number, and performLogOff sends the number together with that code. Both methods validate input
 * locally first and show a toast instead of making a request when a field is empty. On a
 * successful log-off, the customer-service session is logged out, stored users are cleared through
 * a router call, and the app navigates to the main fragment route. Each request shows progress on
 * subscribe and hides it on completion or error.
 */
package com.obdatix.customer.me.presenter;

import android.text.TextUtils;

import com.qiyukf.unicorn.api.Unicorn;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.LogOffContract;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销
 */
public class LogOffPresenter extends AbsPresenter<LogOffContract.View> implements LogOffContract.Presenter {
    private ApiService service = HttpServiceFactory.create(ApiService.class);

    public LogOffPresenter(LogOffContract.View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getVCode(String phone) {
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortStr("手机号不能为空");
        } else {
            Map<String, String> params = new HashMap<>();
            // The server receives the number under the key mobile.
            params.put("mobile", phone);
            service.logoffVerifyCode(params)
                    .compose(new DefaultTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            view.showProgress();
                        }
                    })
                    .doOnError(throwable -> view.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse response) {
                            // The confirmation toast appears only when the reply's success flag is
                            // set.
                            if (response.getSuccess()) {
                                ToastUtil.showShortStr("获取验证码成功");
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.hideProgress();
                        }
                    });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void performLogOff(String phone, String vCode) {
        // The phone is checked before the code, so with both empty only the phone message appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortStr("手机号不能为空");
        } else if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showShortStr("验证码不能为空");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            // The code entered by the user is sent under the key verifyCode alongside the same
            // mobile key used for the code request.
            params.put("verifyCode", vCode);

            service.logoff(params)
                    .compose(new DefaultTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            view.showProgress();
                        }
                    })
                    .doOnError(throwable -> view.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse response) {
                            // Clean-up runs only after a successful reply, in this order:
                            // customer-service logout, clearing users, then navigation.
                            if (response.getSuccess()) {
                                ToastUtil.showShortStr("注销成功");

                                Unicorn.logout();
                                // Invokes the router method registered as clearAllUserByOver,
                                // passing the current activity.
                                QtsRMethod.getInstance().call("clearAllUserByOver", view.getViewActivity());
                                // Navigation to the main fragment route leaves the logged-off
                                // account screens behind.
                                RouteBuilder.newInstance("/main/mainfragment").navigation(view.getViewActivity());
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Progress is hidden here, or in doOnError on failure.
                            view.hideProgress();
                        }
                    });
        }
    }
}
