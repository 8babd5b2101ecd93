/*
 * Fills a form with the resume's name, sex, birthday and phone from presenter.getPercentage, which
 * answers in showPercentage. Saving sends only name, sex and birthday through updateBaseInfo. The
 * presenter answers in showResumeBaseDataUpdate, which closes with RESULT_OK, and the resume
 * screen then reloads because this request code falls into its default branch. The phone and
 * password entries open ChangePhoneActivity and ChangePwdActivity without waiting for a result.
 * The album callbacks of the shared View2 interface are left empty, because this screen shows no
 * album.
 */
package com.obdatix.customer.me.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ResumeBaseContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.presenter.PhotoResumePresenter;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.lib.base.mvp.AbsActivity;

import java.io.File;

/**
 * The resume's basic data: name, sex, birthday; the phone and the password are changed from here
 * too (the password with an SMS code or with the old one, chosen in a dialog).
 */
public class UserResumeBaseActivity extends AbsActivity<ResumeBaseContract.Presenter> implements ResumeBaseContract.View2 {

    private EditText nameEdit;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditText birthdayEdit;
    private TextView phoneText;
    private Dialog pwdDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_resume_base;
    }

    @Override
    protected void initView() {
        // Not stored; the inherited presenter field is used from here on.
        new PhotoResumePresenter(this);
        nameEdit = findViewById(R.id.et_resume_name);
        maleButton = findViewById(R.id.rb_resume_male);
        femaleButton = findViewById(R.id.rb_resume_female);
        birthdayEdit = findViewById(R.id.et_resume_birthday);
        phoneText = findViewById(R.id.tv_resume_phone);
        findViewById(R.id.iv_back).setOnClickListener(new UserResumeBackListener(this));
        findViewById(R.id.tv_resume_save).setOnClickListener(new UserResumeSubmitListener(this));
        phoneText.setOnClickListener(v -> startActivity(new Intent(this, ChangePhoneActivity.class)));
        findViewById(R.id.tv_resume_pwd).setOnClickListener(v -> showPwdDialog());
        // Loaded only after every view is found, because showPercentage writes into all of them.
        presenter.getPercentage();
    }

    /**
     * The dialog is inflated on the first tap and reused on later taps; both of its options
     * dismiss it before opening ChangePwdActivity.
     */
    private void showPwdDialog() {
        if (pwdDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.me_dialog_change_pwd_way, null);
            content.findViewById(R.id.tv_pwd_way_phone).setOnClickListener(new UserResumeChangePhoneListener(this));
            content.findViewById(R.id.tv_pwd_way_old).setOnClickListener(new UserResumeChangePwdListener(this));
            pwdDialog = new Dialog(this, R.style.TranslucentDialog);
            pwdDialog.setContentView(content);
        }
        pwdDialog.show();
    }

    /**
     * Differs from change_by_oldpwd only in the withSms extra, which is set to true.
     */
    final void change_by_phone(View view) {
        pwdDialog.dismiss();
        startActivity(new Intent(this, ChangePwdActivity.class).putExtra("withSms", true));
    }

    final void change_by_oldpwd(View view) {
        pwdDialog.dismiss();
        startActivity(new Intent(this, ChangePwdActivity.class));
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSubmitClick(View view) {
        // If neither button is checked, sex is null; for example, a freshly loaded resume with no
        // sex stays null unless the user picks one.
        String sex = maleButton.isChecked() ? "MALE" : femaleButton.isChecked() ? "FEMALE" : null;
        // Only the name, sex and birthday positions carry values; the rest are null or 0. The
        // first argument is false here, while the resume screen's own edits pass true.
        presenter.updateBaseInfo(false, null, nameEdit.getText().toString().trim(), null, sex, null, null, 0,
                birthdayEdit.getText().toString().trim(), 0, null, null);
    }

    @Override
    public void showPercentage(SimpleInfoResp info) {
        // Both radio buttons are set explicitly, so a sex other than MALE or FEMALE leaves both
        // unchecked.
        nameEdit.setText(info.name);
        maleButton.setChecked("MALE".equals(info.sex));
        femaleButton.setChecked("FEMALE".equals(info.sex));
        birthdayEdit.setText(info.birthday);
        phoneText.setText(info.mobile);
    }

    /**
     * Saved: back to the resume.
     */
    @Override
    public void showResumeBaseDataUpdate(UserBean user) {
        // The resume screen answers RESULT_OK for this request by reloading, which refreshes its
        // base line and completeness.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSexFail(String msg) {
        ToastUtil.showShortStr(msg);
    }

    /**
     * These callbacks serve a photo album, and this screen has none, so they do nothing.
     */
    @Override
    public void autoSave(boolean autoSave) {
    }

    @Override
    public void updateList(PhotoBean photo) {
    }

    @Override
    public void addImageFile(File file) {
    }

    @Override
    public void removeView(View view, PhotoBean photo) {
    }
}
