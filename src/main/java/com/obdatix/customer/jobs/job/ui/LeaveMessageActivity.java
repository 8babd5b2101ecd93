/*
 * Sends a message for one sign-up. The target partJobApplyId comes from the route extras, and the
 * activity closes at once when it is missing. A counter under the text field follows its length.
 * Submitting sends the trimmed text through RemarkPresenter, and uploadSuccess returns RESULT_OK
 * to the caller.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.RemarkContract;
import com.obdatix.customer.jobs.job.presenter.RemarkPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * Leaving a message for the company of a sign-up (/jobs/leave_message; extra partJobApplyId).
 */
@Route(path = "/jobs/leave_message")
public class LeaveMessageActivity extends AbsBackActivity<RemarkContract.RemarkPresenter> implements RemarkContract.RemarkView {

    private static final int MAX_LENGTH = 200;

    private long partJobApplyId;
    private EditText messageEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_message;
    }

    @Override
    protected void initView() {
        setTitle("给商家留言");
        partJobApplyId = RouteParamParser.parse(getIntent().getExtras(), "partJobApplyId", 0L);
        // The parser's default is 0, so 0 means the extra was absent or could not be read.
        if (partJobApplyId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        new RemarkPresenter(this);
        messageEdit = findViewById(R.id.et_message);
        final TextView countView = findViewById(R.id.tv_count);
        // The counter takes the current length and MAX_LENGTH. It starts at 0 of 200 and is
        // redrawn after every edit.
        countView.setText(getString(R.string.leave_message_count, 0, MAX_LENGTH));
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(getString(R.string.leave_message_count, s.length(), MAX_LENGTH));
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Trimming first means a message of only spaces counts as empty and is never sent.
            String message = messageEdit.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showShortStr("请输入留言内容");
                return;
            }
            presenter.uploadRemark(String.valueOf(partJobApplyId), message);
        });
    }

    @Override
    public void uploadSuccess() {
        hideProgress();
        ToastUtil.showShortStr("留言成功");
        // RESULT_OK tells the caller that the message went through.
        setResult(RESULT_OK);
        finish();
    }
}
