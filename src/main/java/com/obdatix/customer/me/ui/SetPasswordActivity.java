package com.obdatix.customer.me.ui;

import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SetPasswordContract;
import com.obdatix.customer.me.presenter.SetPasswordPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * The first password of a user who has just signed in without one (extras mobile, code,
 * user_mode, loginType); the sign-in completes once it is set.
 */
@Route(path = "/me/set_password", name = "设置密码")
public class SetPasswordActivity extends AbsBackActivity<SetPasswordContract.Presenter> implements SetPasswordContract.View2 {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_set_password;
    }

    @Override
    protected void initView() {
        new SetPasswordPresenter(this, getIntent().getExtras());
        setTitle("设置登录密码");
        EditText pwdEdit = findViewById(R.id.et_set_pwd);
        EditText pwdAgainEdit = findViewById(R.id.et_set_pwd_again);
        findViewById(R.id.btn_set_pwd_submit).setOnClickListener(v ->
                presenter.submit(pwdEdit.getText().toString(), pwdAgainEdit.getText().toString()));
    }
}
