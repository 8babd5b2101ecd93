/*
 * Finishes the set-password step. It reads the mobile number, verification code, UserMode and
 * login type from the Bundle, checks the two password entries, and posts them with those values as
 * a key-value map. On success it clears needSetPassword on the UserMode and passes it to
 * LoginHelper.GetLoginUserInfo to carry on the login handling.
 */
package com.obdatix.customer.me.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SetPasswordContract;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.util.LoginHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置登录密码
 */

public class SetPasswordPresenter extends BasePresenter<SetPasswordContract.View2> implements SetPasswordContract.Presenter {

    /**
     * These keys are used to read the Bundle; KEY_MOBILE and KEY_LOGIN_TYPE are also used as keys
     * in the request map.
     */
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_CODE = "code";
    private static final String KEY_USER_MODE = "user_mode";
    private static final String KEY_LOGIN_TYPE = "loginType";

    private UserMode userMode;
    private String mobile;
    private String code;
    private String loginType;

    private ApiService userService;

    /**
     * If the bundle is null, all four fields stay null. With a bundle, loginType falls back to
     * "FAST_LOGIN" when that key is missing or holds null.
     */
    public SetPasswordPresenter(SetPasswordContract.View2 view, Bundle bundle) {
        super(view);
        if (bundle != null) {
            mobile = bundle.getString(KEY_MOBILE);
            code = bundle.getString(KEY_CODE);
            userMode = (UserMode) bundle.getSerializable(KEY_USER_MODE);
            loginType = bundle.getString(KEY_LOGIN_TYPE, "FAST_LOGIN");
        }
        userService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void submit(String password, String passwordAgain) {
        // The checks run in this order: empty password, empty confirmation, then a mismatch. Each
        // shows its own toast and returns before any request is sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortStr(R.string.me_login_pass_hint);
            return;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.showShortStr(R.string.me_set_pwd_pwd_again_empty);
            return;
        }
        // password is known to be non-null here, because the isEmpty check above has already
        // rejected null.
        if (!password.equals(passwordAgain)) {
            ToastUtil.showShortStr(R.string.me_pwd_checked_failure);
            return;
        }
        //我传值的时候 是存的key-value 而值来传
        HashMap<String, String> map = new HashMap<>();
        // Request fields are loginType, mobile, password, confirmPassword and verifyCode; the code
        // sent is the one passed in through the Bundle.
        map.put(KEY_LOGIN_TYPE, loginType);
        map.put(KEY_MOBILE, mobile);
        map.put("password", password);
        map.put("confirmPassword", passwordAgain);
        map.put("verifyCode", code);

        requestSetPassword(map);
    }

    private void requestSetPassword(Map<String, String> map) {
        // Progress is hidden in doOnError on failure and in onComplete on success, so it closes on
        // both paths.
        userService.requestSetPwd(map).compose(new DefaultTransformer<BaseResponse>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(subscription -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The UserMode from the Bundle is changed in place before LoginHelper
                        // receives it, so the login handling sees that the password has now been
                        // set.
                        userMode.needSetPassword = false;
                        //登陆成功后信息处理
                        LoginHelper.GetLoginUserInfo(view.getViewActivity(), userMode);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }
}
