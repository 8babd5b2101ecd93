/*
 * Prefills the three contact fields from the extras and returns their trimmed values; saving is
 * left to the caller. The extras and the result use the same keys, so the values can go out and
 * come back unchanged.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * The resume's contact details (extras and result: email, wechatContact, qqContact).
 */
public class UserResumeStepTwoActivity extends BaseActivity {

    private EditText emailEdit;
    private EditText wechatEdit;
    private EditText qqEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_resume_contact;
    }

    @Override
    protected void initView() {
        emailEdit = findViewById(R.id.et_resume_email);
        wechatEdit = findViewById(R.id.et_resume_wechat);
        qqEdit = findViewById(R.id.et_resume_qq);
        // A missing extra gives null, and the field simply shows empty.
        emailEdit.setText(getIntent().getStringExtra("email"));
        wechatEdit.setText(getIntent().getStringExtra("wechatContact"));
        qqEdit.setText(getIntent().getStringExtra("qqContact"));
        findViewById(R.id.iv_back).setOnClickListener(new UserResumeStepTwoBackListener(this));
        findViewById(R.id.tv_resume_contact_save).setOnClickListener(new UserResumeStepTwoSubmitListener(this));
    }

    /**
     * Without setResult the caller gets RESULT_CANCELED and changes nothing.
     */
    final void onBackClick(View view) {
        finish();
    }

    /**
     * All three values are returned, even empty ones, and the resume screen passes them on to
     * updateBaseInfo as they are.
     */
    final void onSubmitClick(View view) {
        Intent data = new Intent();
        data.putExtra("email", emailEdit.getText().toString().trim());
        data.putExtra("wechatContact", wechatEdit.getText().toString().trim());
        data.putExtra("qqContact", qqEdit.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
