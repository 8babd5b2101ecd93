package com.obdatix.customer.me.ui;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Changing the password: with the old one (ChangePwdFragment), or with an SMS code
 * (ChangPwdWithSmsFragment, shown first with the boolean extra "withSms").
 */
@Route(path = "/me/change_pwd", name = "修改密码")
public class ChangePwdActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_change_pwd;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        Fragment first = getIntent().getBooleanExtra("withSms", false)
                ? new ChangPwdWithSmsFragment() : new ChangePwdFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.fl_change_pwd) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_change_pwd, first).commit();
        }
    }

    /**
     * Shows the SMS code way over the old-password one; back returns to it.
     */
    void showChangeWithSms() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_change_pwd, new ChangPwdWithSmsFragment())
                .addToBackStack(null)
                .commit();
    }
}
