/*
 * Activity behind the /me/auth route that fetches the user's real-name verification record. It
 * shows the record with the ID number masked, or opens the verification web page when the status
 * is not SUCCESS. A logged-out user is sent to the login route instead. Both initView and
 * onNewIntent start the same request, and each exit passes through finish, which opens the main
 * screen when the launch extras carry openmain set to true.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserAuthBean;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.util.LoginHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.config.ConfigCenter;

@Route(path = "/me/auth")
public class UserAuthActivity extends BaseActivity {
    private TextView statusText, nameText, idCardText;
    private UserAuthBean userAuthInfo;
    /**
     * Launch extras, read again by finish to decide whether to open the main screen.
     */
    private Bundle extraBundle;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent and extraBundle reflect the new launch
        // before verification runs again.
        setIntent(intent);
        if (getIntent() == null || getIntent().getExtras() == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }

        extraBundle = getIntent().getExtras();
        startVerification();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_userauth_activity;
    }

    @Override
    protected void initView() {
        // Read before the login check, so the finish on the logged-out path still honours
        // openmain.
        extraBundle = getIntent().getExtras();
        statusText = findViewById(R.id.et_authstatus);
        nameText =  findViewById(R.id.et_name);
        idCardText = findViewById(R.id.et_authcard);
        if(LoginUtil.isLogout(this)){//如果处于登出状态，要显示登录页面
            RouteBuilder.newInstance("/me/login").navigation(this);
            ToastUtil.showShortStr(getString(R.string.should_login));
            finish();
            return;
        }else {
            startVerification();
        }
    }

    private void startVerification() {
        showLoadingDialog("正在验证...");
        requestAuthInfo();
    }

    private void showAuthResult(){
        // A null status maps to the empty string because switching on a null String throws
        // NullPointerException; it then takes the default branch.
        switch (userAuthInfo.status == null ? "" : userAuthInfo.status) {
            case "SUCCESS":
                nameText.setText(userAuthInfo.name);
                idCardText.setText(maskIdCard(userAuthInfo.identityCardNO));
                statusText.setText("审核成功");
                break;
            default:
                ToastUtil.showShortStr("您还未完成实名认证");
                openAuthWeb();
                break;
        }
    }

    private void openAuthWeb(){
        RouteBuilder.newInstance("/common/baseweb")
                .withString("prdUrl", ConfigCenter.getValue("AuthCredit", ApiConfig.authUrl) + DBUtil.getToken(this))
                .withString("from", "homeme_qtbao").navigation(this);
    }

    private String maskIdCard(String identityCardNo){
        // Keeps the first and last characters with sixteen asterisks between, whatever the length,
        // so "AB" becomes "A****************B"; null or a one-character value gives an empty
        // string.
        if (identityCardNo != null && identityCardNo.length() >= 2) {
            return identityCardNo.substring(0, 1) + "****************" + identityCardNo.substring(identityCardNo.length()-1, identityCardNo.length());
        }
        return "";
    }

    @Override
    public void finish() {
        if(extraBundle != null) {
            boolean openMain = extraBundle.getBoolean("openmain");
            if(openMain){
                RouteBuilder.newInstance("/main/mainfragment").navigation(this);
            }
        }

        super.finish();
    }

    private void requestAuthInfo() {
        HttpServiceFactory.create(ApiService.class)
                .getAuthInfo()
                .compose(new DefaultTransformer<BaseResponse<UserAuthBean>>(this))
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<UserAuthBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<UserAuthBean> authBeanBaseResponse) {
                        // Any response that handleAuthResponse does not accept closes the screen.
                        if(!handleAuthResponse(authBeanBaseResponse)){
                            finish();
                            return;
                        }

                        userAuthInfo = authBeanBaseResponse.getData();
                        if(userAuthInfo == null){
                            ToastUtil.showShortStr("获取信息失败");
                            finish();
                            return;
                        }

                        showAuthResult();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading dialog opened in startVerification.
                        dismissLoadingDialog();
                    }
                });
    }

    private boolean handleAuthResponse(BaseResponse response) {
        // Returns true for success and for code 4016, letting onNext go on to its null-data check;
        // every other case shows a message where one applies and returns false.
        boolean handled = false;
        if (response == null) {
            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
        }else if(!response.getSuccess()) {
            if (response.getCode() == 4004) {//APP端返回状态，用来标识登录过期
                ToastUtil.showShortStr("用户过期,请重新登录");
                // On expired login, stored user data is cleared as well as shown in a toast.
                LoginHelper.ClearAllUserByOver(this);
            } else if (response.getCode() == 4007) {
                ToastUtil.showShortStr("请完善个人信息后再操作");
            } else if(response.getCode() == 4016){
                handled = true;
            } else if (response.getCode() == 4046 || response.getCode() == 4015) {
                //这两种状态不提示
            } else {
                ToastUtil.showShortStr(response.getMsg());
            }
        } else {
            handled = true;
        }

        return handled;
    }

}
