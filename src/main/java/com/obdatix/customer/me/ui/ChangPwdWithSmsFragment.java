/*
 * Lets the user ask for an SMS code to the account's phone and submit it with a new password. The
 * presenter is created in onCreate and the views are wired in onViewCreated. The presenter feeds
 * back the phone and the code button's text and enabled state through showPhone, refreshSmsBtnText
 * and setSmsBtnEnable.
 */
package com.obdatix.customer.me.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ChangePhoneContract;
import com.obdatix.customer.me.presenter.SetPasswordPresenter2;
import com.obdatix.lib.base.mvp.AbsFragment;

/**
 * Changing the password with an SMS code sent to the account's phone.
 */
public class ChangPwdWithSmsFragment extends AbsFragment<ChangePhoneContract.Presenter> implements ChangePhoneContract.View2 {

    private TextView phoneText;
    private TextView getCodeButton;
    private EditText codeEdit;
    private EditText pwdEdit;
    /**
     * Null until showPhone runs; the code button reads it at click time.
     */
    private String phone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, before onViewCreated calls presenter.task() and the click handlers use
        // it; the object itself is not kept here.
        new SetPasswordPresenter2(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_fragment_change_pwd_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneText = view.findViewById(R.id.tv_sms_phone);
        getCodeButton = view.findViewById(R.id.tv_sms_get_code);
        codeEdit = view.findViewById(R.id.et_sms_code);
        pwdEdit = view.findViewById(R.id.et_sms_new_pwd);
        // The lambda reads phone when tapped, so a tap before showPhone sends null.
        getCodeButton.setOnClickListener(v -> presenter.getSms(phone));
        view.findViewById(R.id.tv_sms_back).setOnClickListener(new ChangePwdWithSmsBackListener(this));
        view.findViewById(R.id.btn_sms_submit).setOnClickListener(new ChangePwdWithSmsSubmitListener(this));
        presenter.task();
    }

    final void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    final void onSubmitClick(View view) {
        // The code is trimmed but the password is not, so spaces around a password are kept.
        presenter.submit(codeEdit.getText().toString().trim(), pwdEdit.getText().toString());
    }

    @Override
    public void showPhone(String phone) {
        this.phone = phone;
        phoneText.setText("验证码将发送至：" + phone);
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
    public void onDestroy() {
        // The presenter is told before the fragment's own teardown in super.onDestroy.
        presenter.onDestroy();
        super.onDestroy();
    }
}
