/*
 * Form to change the password by typing the old one and the new one twice, handed as typed to
 * PasswordPresenter. The presenter is created in onCreate. task() runs only after onViewCreated
 * has bound the views, so showPhone can fill the account line. A link swaps this form for the
 * SMS-code form through the host ChangePwdActivity.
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
import com.obdatix.customer.me.contract.BindPhoneContract;
import com.obdatix.customer.me.presenter.PasswordPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;

/**
 * Changing the password with the old one.
 */
public class ChangePwdFragment extends AbsFragment<BindPhoneContract.Presenter> implements BindPhoneContract.View2 {

    private TextView phoneText;
    private EditText oldPwdEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so there is one per fragment instance
        // even if the view is rebuilt.
        new PasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_fragment_change_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneText = view.findViewById(R.id.tv_pwd_phone);
        oldPwdEdit = view.findViewById(R.id.et_old_pwd);
        pwdEdit = view.findViewById(R.id.et_new_pwd);
        pwdAgainEdit = view.findViewById(R.id.et_new_pwd_again);
        view.findViewById(R.id.btn_change_pwd_submit).setOnClickListener(new ChangePwdSubmitListener(this));
        // The cast only holds while this fragment sits in ChangePwdActivity, which replaces it on
        // the back stack, so back returns here.
        view.findViewById(R.id.tv_pwd_by_sms).setOnClickListener(v -> ((ChangePwdActivity) getActivity()).showChangeWithSms());
        presenter.task();
    }

    final void onSubmitClick(View view) {
        // Passwords are not trimmed, so spaces count as part of them.
        presenter.submit(oldPwdEdit.getText().toString(), pwdEdit.getText().toString(), pwdAgainEdit.getText().toString());
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText("当前账号：" + phone);
    }
}
