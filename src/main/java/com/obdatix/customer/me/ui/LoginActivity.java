/*
 * Wires the sign-in buttons to the presenter and closes the screen when a sign-in screen it opened
 * reports success. The new LoginPresenter is not stored here, yet the inherited presenter field is
 * used on the next line, so the code relies on that constructor to fill it. The five clickable
 * views share one LoginClickListener built with this activity, and onLoginClick tells them apart
 * by view id. onActivityResult hands every result to the presenter first, then closes only for the
 * three sign-in request codes.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.OneClickLoginContract;
import com.obdatix.customer.me.presenter.LoginPresenter;
import com.obdatix.customer.me.util.OneClickLoginUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Sign-in: a phone number for an SMS code, one-click sign-in with the carrier's number, QQ,
 * WeChat, or a password. Closes with RESULT_OK once a sign-in screen it opened has signed in.
 */
@Route(path = "/me/login", name = "登录")
public class LoginActivity extends AbsBackActivity<OneClickLoginContract.Presenter> implements OneClickLoginContract.View {

    /**
     * Request codes of the screens that sign in: the SMS code (LoginPresenter opens it with 1),
     * the password sign-in, and the phone for a QQ/WeChat account (3).
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_PASSWORD = 2;
    private static final int REQUEST_BIND_PHONE = 3;

    private EditText phoneEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_login;
    }

    @Override
    protected void initView() {
        // Must run before presenter.task(), because the presenter field is only usable once this
        // constructor has run.
        new LoginPresenter(this);
        // Called before the views are found, so the presenter's first work does not depend on
        // phoneEdit.
        presenter.task();
        setTitle("");
        phoneEdit = findViewById(R.id.et_login_phone);
        LoginClickListener listener = new LoginClickListener(this);
        findViewById(R.id.btn_login_get_code).setOnClickListener(listener);
        findViewById(R.id.btn_login_one_click).setOnClickListener(listener);
        findViewById(R.id.btn_login_qq).setOnClickListener(listener);
        findViewById(R.id.btn_login_wechat).setOnClickListener(listener);
        findViewById(R.id.tv_login_with_pwd).setOnClickListener(listener);
        // The tip and the protocol text are joined into one string before being handed on with the
        // rest of the arguments.
        ClipboardUtil.setAgreementText(this, (TextView) findViewById(R.id.tv_login_protocol),
                getString(R.string.me_login_tip) + getString(R.string.sign_protocol), 10);
    }

    /**
     * A view id that matches none of the five branches does nothing.
     */
    final void onLoginClick(android.view.View view) {
        int id = view.getId();
        if (id == R.id.btn_login_get_code) {
            // The phone number goes to the presenter trimmed but otherwise unchecked, even when it
            // is empty.
            presenter.getSms(phoneEdit.getText().toString().trim());
        } else if (id == R.id.btn_login_one_click) {
            // On success the carrier token goes straight to the presenter; on refusal the given
            // message is only toasted, and the screen stays open.
            OneClickLoginUtil.requestToken(new OneClickLoginUtil.TokenCallback() {
                @Override
                public void onToken(String mobileToken) {
                    presenter.requestOneClickLogin(mobileToken);
                }

                @Override
                public void onRefused(String msg) {
                    ToastUtil.showShortStr(msg);
                }
            });
        } else if (id == R.id.btn_login_qq) {
            presenter.thirdQQ();
        } else if (id == R.id.btn_login_wechat) {
            presenter.thirdWeChat();
        } else if (id == R.id.tv_login_with_pwd) {
            // Opened for a result with REQUEST_PASSWORD, so a successful password sign-in also
            // closes this screen through onActivityResult.
            RouteBuilder.newInstance("/me/login_with_pwd").navigation(this, REQUEST_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result, including request codes not checked below, before this
        // screen decides whether to close.
        presenter.onActivityResult(requestCode, resultCode, data);
        // For example, request code 3 (bind phone) with RESULT_OK sets RESULT_OK and finishes,
        // while a cancelled SMS-code screen (1 with RESULT_CANCELED) leaves this screen open for
        // another try.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE || requestCode == REQUEST_PASSWORD
                || requestCode == REQUEST_BIND_PHONE)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
