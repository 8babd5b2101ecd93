/*
 * Drives the account screen: it shows the stored phone number, opens the change-phone screen for a
 * result and the change-password screen without one, and checks whether the account can be logged
 * off. Results come back through onActivityResult. Request code 1 is the change-phone reply, and
 * every other code is passed to the share SDK, so both flows share one entry point. The log-off
 * check reports to the view through showLogoff on a normal reply or showLogoffFail on one specific
 * business error.
 */
package com.obdatix.customer.me.presenter;

import android.content.Intent;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.contract.AccountContract;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.service.response.CheckAccountResp;
import com.obdatix.customer.me.ui.ChangePhoneActivity;
import com.obdatix.customer.me.ui.ChangePwdActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends AbsPresenter<AccountContract.View> implements AccountContract.Presenter {
    /**
     * Intent extra key that carries the new phone number back from the change-phone screen.
     */
    private static final String NEW_PHONE_KEY = "newPhone";
    private ApiService service = HttpServiceFactory.create(ApiService.class);
    /**
     * Obtained in the constructor from the view's activity and used only to pass on activity
     * results that are not the change-phone request.
     */
    private UMShareAPI shareApi;

    public AccountPresenter(AccountContract.View view) {
        super(view);
        shareApi = UMShareAPI.get(view.getViewActivity());
    }

    @Override
    public void task() {
        view.showPhone(DBUtil.getPhone(view.getViewActivity()));
    }

    @Override
    public void gotoChangePhone() {
        // Request code 1 must match the check in onActivityResult, or the returned number would be
        // handed to the share SDK instead of the view.
        ActivityUtil.startActivityForResult(view.getViewActivity(), ChangePhoneActivity.class, 1);
    }

    @Override
    public void gotoChangePwd() {
        ActivityUtil.startActivity(view.getViewActivity(), ChangePwdActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // With no returned data, for example when the user backs out, the phone stored in the
            // local database is shown again.
            if (data != null) {
                String phone = data.getStringExtra(NEW_PHONE_KEY);
                view.showPhone(phone);
            } else {
                view.showPhone(DBUtil.getPhone(view.getViewActivity()));
            }
        } else {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void checkAccount() {
        Map<String, String> params = new HashMap<>();
        // The check is sent with an empty parameter map, so the request itself carries no account
        // fields.
        service.checkAccount(params)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CheckAccountResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CheckAccountResp> response) {
                        // A successful reply with data passes its mobile number to showLogoff; any
                        // other reply still calls showLogoff, but with null.
                        if (response.getSuccess() && response.getData() != null) {
                            view.showLogoff(response.getData().getMobile());
                        } else {
                            view.showLogoff(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onBusinessError(BusinessException be) {
                        // Code 6000 shows the server message through showLogoffFail; every other
                        // business error gets the observer's default handling.
                        if (be.getCode() == 6000) {
                            view.showLogoffFail(be.getMsg());
                        } else {
                            super.onBusinessError(be);
                        }
                    }
                });
    }
}
