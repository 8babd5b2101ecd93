/*
 * Shows the account's phone and routes the three security rows to the presenter. A log-off check
 * either opens the log-off page with the phone to use or explains in a dialog why it cannot go
 * ahead. Activity results are handed on to the presenter.
 */
package com.obdatix.customer.me.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.AccountContract;
import com.obdatix.customer.me.presenter.AccountPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Account security: the phone (change it), the password (change it) and logging the account off.
 */
@Route(path = "/me/account_security", name = "账户安全")
public class AccountSecurityActivity extends AbsBackActivity<AccountContract.Presenter> implements AccountContract.View {

    /**
     * Bound in initView before presenter.task(); showPhone writes into it.
     */
    private TextView phoneText;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_account_security;
    }

    @Override
    protected void initView() {
        // The new object is not stored here; the calls below use the inherited presenter field, so
        // this line must come first.
        new AccountPresenter(this);
        setTitle("账户安全");
        phoneText = findViewById(R.id.tv_account_phone);
        // One listener serves all three rows; onSecurityClick tells them apart by view id.
        AccountSecurityClickListener listener = new AccountSecurityClickListener(this);
        findViewById(R.id.ll_account_phone).setOnClickListener(listener);
        findViewById(R.id.ll_account_pwd).setOnClickListener(listener);
        findViewById(R.id.ll_account_logoff).setOnClickListener(listener);
        // Runs last, so any callback it triggers finds phoneText bound.
        presenter.task();
    }

    /**
     * Any other id is ignored.
     */
    final void onSecurityClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_account_phone) {
            presenter.gotoChangePhone();
        } else if (id == R.id.ll_account_pwd) {
            presenter.gotoChangePwd();
        } else if (id == R.id.ll_account_logoff) {
            presenter.checkAccount();
        }
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void showLogoff(String mobile) {
        RouteBuilder.newInstance("/me/account_logoff").withString("mobile", mobile).navigation(this);
    }

    @Override
    public void showLogoffFail(String msg) {
        // The null button listener just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("暂时无法注销")
                .setMessage(msg)
                .setPositiveButton("我知道了", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super, so the result also reaches the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
