/*
 * Checks the two required fields and returns one summary string as the result. Nothing is saved
 * here; the caller only shows the text it gets back.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * One practice (work) experience: company, position, what was done; the result "practice" is
 * its summary line.
 */
public class PracticeEditActivity extends BaseActivity {

    private EditText companyEdit;
    private EditText positionEdit;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_practice_edit;
    }

    @Override
    protected void initView() {
        companyEdit = findViewById(R.id.et_practice_company);
        positionEdit = findViewById(R.id.et_practice_position);
        contentEdit = findViewById(R.id.et_practice_content);
        findViewById(R.id.iv_back).setOnClickListener(new PracticeEditBackListener(this));
        findViewById(R.id.tv_practice_save).setOnClickListener(new PracticeEditSubmitListener(this));
    }

    /**
     * Finishing without setResult leaves the result as RESULT_CANCELED, so the caller ignores it.
     */
    final void onBackClick(View view) {
        finish();
    }

    final void onSubmitClick(View view) {
        String company = companyEdit.getText().toString().trim();
        String position = positionEdit.getText().toString().trim();
        // Company and position are both required; if either is empty a toast shows and the screen
        // stays open.
        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(position)) {
            ToastUtil.showShortStr("请填写单位和职位");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // Company "A", position "B" and an empty description give "A · B"; with description "C"
        // the result is "A · B" followed by a line break and "C".
        setResult(RESULT_OK, new Intent().putExtra("practice",
                company + " · " + position + (TextUtils.isEmpty(content) ? "" : "\n" + content)));
        finish();
    }
}
