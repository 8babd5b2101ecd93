/*
 * Collects the SMS code and passes it to an SmsCodePresenter built from the intent extras. The
 * presenter drives the screen back through four view methods, which only copy values into the
 * phone label, the get-code button and the voice status label. task() runs last in initView, after
 * the fields and listeners are set, so the presenter's first callbacks find the views ready. The
 * presenter is told of onDestroy before the activity's own teardown.
 */
package com.obdatix.customer.me.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.PhoneVerifyContract;
import com.obdatix.customer.me.presenter.SmsCodePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * The SMS code sent to the phone of the extras ("phone"; "from" 1 with mid, midsource, headimg
 * binds a QQ/WeChat account to it), to sign in. A code is requested on opening.
 */
@Route(path = "/me/login_code", name = "验证码登录")
public class LoginCodeActivity extends AbsBackActivity<PhoneVerifyContract.Presenter> implements PhoneVerifyContract.View {

    private TextView phoneText;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView voiceStatusText;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_login_code;
    }

    @Override
    protected void initView() {
        // The presenter is not kept here; the inherited presenter field is used from the listeners
        // below.
        new SmsCodePresenter(this, getIntent().getExtras());
        setTitle("");
        phoneText = findViewById(R.id.tv_code_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        voiceStatusText = findViewById(R.id.tv_voice_status);
        // Both code buttons only ask the presenter; any countdown or disabling reaches the button
        // through refreshSmsBtnText and setSmsBtnEnable.
        getCodeButton.setOnClickListener(v -> presenter.getSmsCode());
        findViewById(R.id.tv_voice_code).setOnClickListener(v -> presenter.getSmsCodeByVoice());
        findViewById(R.id.btn_code_submit).setOnClickListener(new LoginCodeSubmitListener(this));
        presenter.task();
    }

    /**
     * Only checks that the code is non-empty; whether it is right is left to the presenter.
     */
    final void onSubmitClick(View view) {
        String code = codeEdit.getText().toString().trim();
        // An empty or all-space code shows a toast and stops, so the presenter never gets an empty
        // code.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr(R.string.me_login_code_empty);
            return;
        }
        presenter.SmsCodeComplete(code);
    }

    @Override
    public void showPhone(String text) {
        phoneText.setText(text);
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
    public void refreshPhoneStatusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden status line takes no space in the layout.
        voiceStatusText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before super.onDestroy, while the activity is still whole.
        presenter.onDestroy();
        super.onDestroy();
    }
}
