package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SmsCodeContract;
import com.obdatix.customer.me.presenter.PhoneLoginPresenter;
import com.obdatix.lib.base.mvp.AbsActivity;

/**
 * The phone number for a QQ/WeChat account that has none yet (extras mid, midsource, headimg);
 * goes on to the SMS code, and closes with RESULT_OK once that has bound and signed in.
 */
@Route(path = "/me/bind_phone", name = "绑定手机号")
public class LoginBindPhoneActivity extends AbsActivity<SmsCodeContract.Presenter> implements SmsCodeContract.View {

    /**
     * PhoneLoginPresenter opens the SMS code screen with this request code.
     */
    private static final int REQUEST_CODE = 1;

    private EditText phoneEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_bind_phone;
    }

    @Override
    protected void initView() {
        new PhoneLoginPresenter(this, getIntent().getExtras());
        phoneEdit = findViewById(R.id.et_bind_phone);
        findViewById(R.id.iv_back).setOnClickListener(new LoginBindPhoneBackListener(this));
        findViewById(R.id.btn_bind_next).setOnClickListener(new LoginBindPhoneSubmitListener(this));
        presenter.task();
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSubmitClick(View view) {
        presenter.getSmsCode(phoneEdit.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
