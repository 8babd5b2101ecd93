/*
 * Logs the account off. It shows the phone from the "mobile" extra, asks LogOffPresenter to send a
 * code to it, and submits that phone with the entered code.
 */
package com.obdatix.customer.me.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.LogOffContract;
import com.obdatix.customer.me.presenter.LogOffPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * Logs the account off with an SMS code sent to its phone (extra "mobile").
 */
@Route(path = "/me/account_logoff", name = "注销账号")
public class LogOffAccountActivity extends AbsBackActivity<LogOffContract.Presenter> implements LogOffContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_logoff;
    }

    @Override
    protected void initView() {
        new LogOffPresenter(this);
        setTitle("注销账号");
        // The same value is shown, used for the code and submitted; a missing extra passes null to
        // both presenter calls.
        String mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_logoff_phone)).setText(mobile);
        EditText codeEdit = findViewById(R.id.et_logoff_code);
        findViewById(R.id.tv_logoff_get_code).setOnClickListener(v -> presenter.getVCode(mobile));
        // The code is read and trimmed at click time, not at setup.
        findViewById(R.id.btn_logoff_submit).setOnClickListener(v ->
                presenter.performLogOff(mobile, codeEdit.getText().toString().trim()));
    }
}
