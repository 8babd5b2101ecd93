/*
 * Validates a phone number and password, then posts them for password login. On success it logs a
 * statistics event, sets RESULT_OK on the view's activity and passes the returned user to
 * LoginHelper.GetLoginUserInfo. Validation failures only show a toast and send no request.
 * Progress is shown on subscribe and hidden on either completion or error.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.LoginContract;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.util.LoginHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

public class PasswordLoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {

    /**
     * Created once per presenter and reused for each login attempt.
     */
    private ApiService apiService;

    public PasswordLoginPresenter(LoginContract.View2 view) {
        super(view);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void login(String phone, String password) {
        if (!PhoneUtil.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_verify_failure);
            return;
        }
        // The password must be non-null and at least 6 characters long: a 5-character password
        // such as abcde shows a toast and returns without a request.
        if (password.length() < 6) {
            ToastUtil.showShortStr(R.string.me_login_pwd_verify_length_failure);
            return;
        }
        doLogin(phone, password);
    }

    /**
     * 用户登录
     */
    private void doLogin(String phone, final String password) {

        apiService.requestLogin(phone, password)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Hides the soft keyboard on the view's activity just before the progress
                    // indicator appears, as the request starts.
                    ClipboardUtil.hideSoftInput((Activity) mView.getViewActivity());
                    mView.showProgress();
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userModel) {
                        StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C0500002");
                        ((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginHelper.GetLoginUserInfo(mView.getViewActivity(), userModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base ToastObserver handles the error first; this override only adds
                        // hiding progress, since the chain has no doOnError.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
