/*
 * Resets a password by phone: the user gets an SMS or voice code, then enters the code and a new
 * password twice. ForgotPwdPresenter receives the "type" extra and answers through showOldPhone,
 * the code-button methods and setCallStatus. task() runs after all views are bound, and the
 * presenter's onDestroy runs before the activity's own.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ForgotPasswordContract;
import com.obdatix.customer.me.entity.ForgotPwdParams;
import com.obdatix.customer.me.presenter.ForgotPwdPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * A new password for a phone, confirmed with an SMS or voice code. Extra "type" 1 fills in the
 * signed-in user's phone.
 */
@Route(path = "/me/forgot_pwd", name = "找回密码")
public class ForgotPwdActivity extends AbsBackActivity<ForgotPasswordContract.Presenter> implements ForgotPasswordContract.View2 {

    private EditText phoneEdit;
    private TextView getCodeButton;
    private TextView callStatusText;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_forgot_pwd;
    }

    @Override
    protected void initView() {
        // A missing extra gives type 0.
        new ForgotPwdPresenter(this, getIntent().getIntExtra("type", 0));
        setTitle("找回密码");
        phoneEdit = findViewById(R.id.et_forgot_phone);
        EditText codeEdit = findViewById(R.id.et_forgot_code);
        EditText pwdEdit = findViewById(R.id.et_forgot_pwd);
        EditText pwdAgainEdit = findViewById(R.id.et_forgot_pwd_again);
        getCodeButton = findViewById(R.id.tv_forgot_get_code);
        callStatusText = findViewById(R.id.tv_forgot_call_status);
        getCodeButton.setOnClickListener(v -> presenter.getSms(phoneEdit.getText().toString().trim()));
        // The voice code is requested for the same trimmed phone as the SMS one.
        findViewById(R.id.tv_forgot_voice).setOnClickListener(v -> presenter.callPhone(phoneEdit.getText().toString().trim()));
        findViewById(R.id.btn_forgot_submit).setOnClickListener(v -> {
            ForgotPwdParams params = new ForgotPwdParams();
            params.phone = phoneEdit.getText().toString().trim();
            params.code = codeEdit.getText().toString().trim();
            // Passwords are sent untrimmed while phone and code are trimmed, so spaces stay part
            // of the password.
            params.pwd = pwdEdit.getText().toString();
            params.pwd2 = pwdAgainEdit.getText().toString();
            presenter.submit(params);
        });
        presenter.task();
    }

    @Override
    public void showOldPhone(String phone) {
        phoneEdit.setText(phone);
        // Locked once filled in, so the number the code goes to cannot be changed.
        phoneEdit.setEnabled(false);
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
    }

    @Override
    public void setCallStatus(boolean called) {
        // GONE rather than INVISIBLE when false, so the status takes no space.
        callStatusText.setVisibility(called ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
