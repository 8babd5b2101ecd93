/*
 * Real-name verification screen: the submit listener hands the name and ID-number inputs to
 * submitVerify, which checks them locally and then posts them to ApiService.verifyUserByIDNumber.
 * Logged-out users are sent to the login route before any view is wired. A successful response
 * with code 4056 opens UserAuthActivity and closes this screen; other responses only show their
 * message.
 */
package com.obdatix.customer.me.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/me/auth_verify")
public class UserVerifyActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.me_user_verify_activity;
    }

    @Override
    protected void initView() {
        setTitle("星云平台实名认证");

        // A logged-out user is routed to /me/login and this activity finishes; the return keeps
        // the submit listener from being attached to a closing screen.
        if (LoginUtil.isLogout(this)) {
            RouteBuilder.newInstance("/me/login").navigation(this);
            ToastUtil.showShortStr(getString(R.string.should_login));
            finish();
            return;
        }

        EditText nameInput = (EditText) findViewById(R.id.user_verify_name);
        EditText idInput = (EditText) findViewById(R.id.user_verify_id);
        TextView btSubmit = (TextView) findViewById(R.id.user_verify_submit);
        // The listener keeps the EditText objects, not their text, so the values are read when the
        // button is pressed.
        btSubmit.setOnClickListener(new UserVerifySubmitListener(this, nameInput, idInput));
    }

    /**
     * Checks run in order and the first failure shows a toast and returns, so no request is sent:
     * empty name, then empty ID number, then StringUtil.checkIdentityCard.
     */
    final void submitVerify(EditText nameInput, EditText idInput, View v) {
        String name = nameInput.getText().toString();
        String idNumber = idInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortStr("请输入您的真实姓名");
            return;
        }

        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showShortStr("请输入您的证件号码");
            return;
        }

        if (!StringUtil.checkIdentityCard(idNumber)) {
            ToastUtil.showShortStr("请填写正确的身份证号码");
            return;
        }

        //隐藏软键盘
        ClipboardUtil.hideSoftInput(this);

        // The loading dialog opened here is dismissed in onComplete below.
        showLoadingDialog("正在提交...");
        // The request body carries exactly two keys, name and identityCardNO.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("identityCardNO", idNumber);
        HttpServiceFactory.create(ApiService.class).verifyUserByIDNumber(params)
                // a passed verification is a success under code 4056, not 4000
                .compose(new DefaultTransformer<BaseResponse>(this) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Only a false success flag counts as an error, so successful responses
                        // with any code, including 4056, reach onNext.
                        return !success;
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(this) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only success together with code 4056 moves on to UserAuthActivity; every
                        // other outcome just shows the server message and keeps the form open.
                        if (baseResponse.getSuccess()) {
                            if (baseResponse.getCode() == 4056) {
                                ToastUtil.showShortStr(baseResponse.getMsg());
                                ActivityUtil.startActivity(UserVerifyActivity.this, UserAuthActivity.class);
                                UserVerifyActivity.this.finish();
                            } else {
                                ToastUtil.showShortStr(baseResponse.getMsg());
                            }

                        } else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        UserVerifyActivity.this.dismissLoadingDialog();
                    }
                });

    }

}
