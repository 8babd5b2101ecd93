/*
 * Lets the user enter a new phone number and an SMS code, and hands both to ChangePhonePresenter.
 * The presenter also supplies the current number and drives the code button. Input goes from the
 * edit fields to the presenter, and results come back through showOldPhone, refreshSmsBtnText and
 * setSmsBtnEnable. task() is called only once all views are bound, and the presenter's onDestroy
 * runs before the activity's own.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.OldPhoneContract;
import com.obdatix.customer.me.presenter.ChangePhonePresenter;
import com.obdatix.lib.base.mvp.AbsActivity;

/**
 * A new phone for the account, confirmed with an SMS code sent to it; returns it as "newPhone".
 */
@Route(path = "/me/change_phone", name = "更换手机号")
public class ChangePhoneActivity extends AbsActivity<OldPhoneContract.Presenter> implements OldPhoneContract.View2 {

    private TextView oldPhoneText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_change_phone;
    }

    @Override
    protected void initView() {
        // Comes before every listener and the task() call below, all of which read the presenter
        // field.
        new ChangePhonePresenter(this);
        oldPhoneText = findViewById(R.id.tv_old_phone);
        phoneEdit = findViewById(R.id.et_new_phone);
        codeEdit = findViewById(R.id.et_change_code);
        getCodeButton = findViewById(R.id.tv_change_get_code);
        // The code is requested for the new number as typed, trimmed, not for the current one.
        getCodeButton.setOnClickListener(v -> presenter.getSmsCode(phoneEdit.getText().toString().trim()));
        findViewById(R.id.iv_back).setOnClickListener(new ChangePhoneBackListener(this));
        findViewById(R.id.btn_change_submit).setOnClickListener(new ChangePhoneSubmitListener(this));
        presenter.task();
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSubmitClick(View view) {
        // Both values are trimmed, so stray spaces around the number or the code are not sent.
        presenter.submit(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
    }

    @Override
    public void showOldPhone(String phone) {
        oldPhoneText.setText("当前手机号：" + phone);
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
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
