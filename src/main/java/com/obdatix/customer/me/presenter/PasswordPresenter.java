/*
 * Checks a password-change form, sends it to the server, saves the token that comes back and
 * closes the screen; it also shows the stored phone number. submit runs the local checks in order
 * and calls updatePassword only when all pass. updatePassword shows a progress indicator while the
 * request runs and hides it on completion or error. On success the returned token is saved before
 * the activity is finished.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.BindPhoneContract;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class PasswordPresenter extends AbsPresenter<BindPhoneContract.View2> implements BindPhoneContract.Presenter {

    /**
     * Built once in the constructor and used for every request this presenter sends.
     */
    private ApiService apiService;

    public PasswordPresenter(BindPhoneContract.View2 mView) {
        super(mView);
        apiService = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void submit(String oldPwd, String pwd, String pwdAgain) {
        // The checks run in order and the first one that fails shows its toast and stops, so no
        // request is sent; for example oldPwd "abc" with pwd "12345" fails the length check
        // because 5 < 6.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortStr(R.string.me_change_pwd_item_old_pwd_hint);
        } else if (pwd.length() < 6) {
            ToastUtil.showShortStr(R.string.me_change_new_pwd_verify_length_failure);
        } else if(!pwd.equals(pwdAgain)){
            ToastUtil.showShortStr(R.string.me_change_new_pwd_checked_failure);
        }else {
            // All three values go to the server under these keys, including confirmPassword, even
            // though it was already compared locally.
            Map<String, String> map = new HashMap<>();
            map.put("oldPassword",oldPwd);
            map.put("password",pwd);
            map.put("confirmPassword",pwdAgain);
            updatePassword(map);
        }
    }

    @Override
    public void task() {
        // The phone number is read through DBUtil using the view's activity, not fetched from the
        // server.
        mView.showPhone(DBUtil.getPhone(mView.getViewActivity()));
    }

    /**
     * Progress shows on subscribe and is hidden in onComplete or on error.
     */
    private void updatePassword(Map<String, String> map) {
        // The steps run in this order: the shared transformer, binding to the view's lifecycle,
        // showing progress when subscribed, then unwrapping the response to its data.
        apiService.requestUpdatePwd(map)
                .compose(new DefaultTransformer<BaseResponse<UserMode>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(new Function<BaseResponse<UserMode>, UserMode>() {
                    @Override
                    public UserMode apply(BaseResponse<UserMode> response) throws Exception {
                        return response.getData();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onNext(UserMode userMode) {
                        // The new token is saved before the screen closes; the cast requires the
                        // view's activity to be an Activity.
                        DBUtil.setToken(mView.getViewActivity(), userMode.token);
                        ((Activity) mView.getViewActivity()).finish();
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here on success; on the failure path the doOnError
                        // step above hides it.
                        mView.hideProgress();
                    }
                });
    }
}
