/*
 * Lets the user submit one of three actions on a job sign-up, chosen by the "signType" extra:
 * apply to complete the work, apply to cancel the work, or cancel the sign-up. initView checks the
 * jobId and signType extras, binds the views, and then calls bindSignType, which sets the title,
 * description and hint for that type. For "cancel" it also shows four radio-style reason rows, and
 * selectedReason records which one is chosen. onClick sends the save button to submitSign, which
 * checks the network and the input before calling the matching M method with the job id as a
 * string. handleSignResult then broadcasts refresh actions, shows a toast, sets RESULT_OK and
 * finishes.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.SignCancelContract;
import com.obdatix.customer.jobs.job.presenter.SignActionPresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

@Route(path = "/jobs/to_sign_handle")
public class SignHandleActivity extends AbsBackActivity<SignCancelContract.SignCancelPresenter> implements View.OnClickListener, SignCancelContract.SignCancelView {

    /**
     * Read from the "jobId" extra; zero counts as missing and makes initView close the screen.
     */
    private long jobId;
    /**
     * Expected to be "applycomplete", "applycancel" or "cancel". It selects the texts in
     * bindSignType, the checks and the call in submitSign, and the toast in handleSignResult. Any
     * other value keeps the layout's own texts and makes submitSign call nothing.
     */
    private String signType;
    EditText reasonEdit;
    private Button saveButton;
    /**
     * Labels for the four reason rows, in the same order as reasonIcon1 to reasonIcon4 and
     * firstLayout to fourthLayout; selectedReason stores one of these strings, not an index.
     */
    private String[] reasons = {"与商家友好协商取消报名", "我有其他打算", "联系不上商家负责人", "商家迟迟不录取"};
    /**
     * Null until a reason is set. For "cancel", bindSignType sets it to reasons[0], so the "choose
     * a reason" check in submitSign passes by default.
     */
    private String selectedReason;
    ImageView reasonIcon1, reasonIcon2, reasonIcon3, reasonIcon4;
    TextView titleText, descText;
    View cancelLayout;
    View firstLayout;
    View secondLayout;
    View thirdLayout;
    View fourthLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.jobs_activity_sign_handle;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The default 0 also marks a missing value, so a job id of 0 is rejected as a
            // parameter error.
            jobId = bundle.getLong("jobId", 0);
            signType = bundle.getString("signType");
            if (jobId == 0 || StringUtil.isEmpty(signType)) {
                ToastUtil.showShortStr("参数错误");
                // finish() does not end this method; the else branch is skipped, so no views are
                // bound and no presenter is created.
                finish();
            } else {
                reasonEdit = findViewById(R.id.reason_de);
                titleText = findViewById(R.id.tv_title);
                descText = findViewById(R.id.tv_desc);
                saveButton = findViewById(R.id.btnsave);
                reasonIcon1 = findViewById(R.id.reason1);
                reasonIcon2 = findViewById(R.id.reason2);
                reasonIcon3 = findViewById(R.id.reason3);
                reasonIcon4 = findViewById(R.id.reason4);
                cancelLayout = findViewById(R.id.layout_cancel);
                firstLayout=findViewById(R.id.layFirst);
                secondLayout=findViewById(R.id.laySecond);
                thirdLayout=findViewById(R.id.layThird);
                fourthLayout=findViewById(R.id.layFourth);
                firstLayout.setOnClickListener(this);
                secondLayout.setOnClickListener(this);
                thirdLayout.setOnClickListener(this);
                fourthLayout.setOnClickListener(this);
                // A presenter built with this activity as its view; the reference is not kept
                // here.
                new SignActionPresenter(this);
                // Must run after the views above are found, because it writes to titleText,
                // descText, reasonEdit and cancelLayout.
                bindSignType();
            }
        } else finish();
    }

    /**
     * 根据类型进行显示不同 界面内容
     */
    private void bindSignType() {
        // Set here rather than in initView, so the save button only gets a listener once a valid
        // id and type were read.
        saveButton.setOnClickListener(this);
        // Only "cancel" makes cancelLayout visible; the other types leave its visibility as the
        // layout defines it.
        switch (signType) {
            case "applycomplete":
                setTitle("申请完成工作");
                titleText.setText(getString(R.string.handle_applycompletetitle));
                descText.setText(getString(R.string.handle_applycompletenote));
                reasonEdit.setHint(getString(R.string.handle_applycompletehint));
                break;
            case "applycancel":
                setTitle("申请取消工作");
                titleText.setText(getString(R.string.handle_applycanceltitle));
                descText.setText(getString(R.string.handle_applycancelnote));
                reasonEdit.setHint(getString(R.string.handle_applycancelhint));
                break;
            case "cancel":
                setTitle("取消报名");
                cancelLayout.setVisibility(View.VISIBLE);
                // Preselects the first reason so the user can submit without tapping a row.
                selectDefaultReason();
                titleText.setText(getString(R.string.handle_canceltitle));
                descText.setText(getString(R.string.handle_cancelnote));
                reasonEdit.setHint(getString(R.string.handle_cancelhint));
                break;
        }
    }

    /**
     * 选择cancel不合适原因
     */
    private void selectDefaultReason() {
        // Skips the redraw when reasons[0] is already chosen. On the first call selectedReason is
        // null, so the first icon is turned on and the other three off.
        if (selectedReason == null || !selectedReason.equals(reasons[0])) {
            reasonIcon1.setImageResource(R.drawable.radio_on);
            reasonIcon2.setImageResource(R.drawable.radio_off);
            reasonIcon3.setImageResource(R.drawable.radio_off);
            reasonIcon4.setImageResource(R.drawable.radio_off);
            selectedReason = reasons[0];
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is recorded before dispatch, so clicks that match no branch below are tracked
        // too.
        ClickTracker.onClick(v);
        // Views are compared by identity with the stored fields; a view not listed here falls
        // through every branch.
        if (v == saveButton) {
            submitSign();
        } else if (v == firstLayout) {
            toSelect(0);
        } else if (v == secondLayout) {
            toSelect(1);
        } else if (v == thirdLayout) {
            toSelect(2);
        } else if (v == fourthLayout) {
            toSelect(3);
        }
    }

    private void submitSign() {
        // Checks run in order: network first, then the reason required for "cancel", then the
        // written note required for the other two types. The first failure shows a toast and
        // nothing is sent.
        if (!NetworkUtil.isNetWork(getApplicationContext())) {
            ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
            return;
        } else if (StringUtil.isEmpty(selectedReason)&&signType.equals("cancel")) {
            ToastUtil.showShortStr("请选择原因");
            return;
        } else if (StringUtil.isEmpty(reasonEdit.getText().toString())&&!signType.equals("cancel")) {
            ToastUtil.showShortStr("请填写理由");
            return;
        } else {
            // For "cancel" this may be an empty string; it is sent along with selectedReason.
            String note = reasonEdit.getText().toString();
            switch (signType) {
                case "applycomplete":
                    // The id is sent as a decimal string, e.g. 1024L becomes "1024".
                    M.applyCompleteSign(String.valueOf(jobId), note);
                    break;
                case "applycancel":
                    M.applyCancelSign(String.valueOf(jobId), note, note);
                    break;
                case "cancel":
                    M.cancelSign(String.valueOf(jobId), selectedReason, note);
                    break;
            }
        }
    }
    /**
     * Marks the row at position 0 to 3 as chosen; tapping the row already chosen changes nothing.
     * Example: position 2 turns all four icons off, turns reasonIcon3 on and stores reasons[2]. A
     * position outside 0 to 3 throws at the reasons lookup.
     */
    public void toSelect(final int position) {
        // 如果已经选择点击的子类，则不做处理
        if (selectedReason == null || !selectedReason.equals(reasons[position])) {
            // 重置所有选择
            reasonIcon1.setImageResource(R.drawable.radio_off);
            reasonIcon2.setImageResource(R.drawable.radio_off);
            reasonIcon3.setImageResource(R.drawable.radio_off);
            reasonIcon4.setImageResource(R.drawable.radio_off);
            switch (position){
                case 0:
                    reasonIcon1.setImageResource(R.drawable.radio_on);
                    break;
                case 1:
                    reasonIcon2.setImageResource(R.drawable.radio_on);
                    break;
                case 2:
                    reasonIcon3.setImageResource(R.drawable.radio_on);
                    break;
                case 3:
                    reasonIcon4.setImageResource(R.drawable.radio_on);
                    break;
            }
            // Stored as the label string, which submitSign passes to M.cancelSign.
            selectedReason = reasons[position];
        }
    }
    /**
     * The response is not inspected here; both list broadcasts go out for every type before the
     * toast.
     */
    @Override
    public void handleSignResult(BaseResponse response) {
        BroadcastUtil.sendBroad(this, "UPDATE_SIGN_FRAGMENT_DATA", null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshNum", true);
        // Only this broadcast carries a bundle, with "refreshNum" set to true.
        BroadcastUtil.sendBroad(this, "UPDATE_ME_FRAGMENT_DATA", bundle);
        // signType is first mapped to a code: "applycomplete" to 0, "applycancel" to 1, "cancel"
        // to 2. An unknown type stays -1, matches no case below, and the screen stays open without
        // a toast.
        int signStatus = -1;
        switch (signType){
            case "applycancel":
                signStatus=1;
                break;
            case "applycomplete":
                signStatus=0;
                break;
            case "cancel":
                signStatus=2;
                break;
        }
        switch (signStatus) {
            case 0:
                ToastUtil.showShortStr("申请完成工作成功");
                BroadcastUtil.sendBroad(this, "WorkDetailRefresh", null);
                // RESULT_OK tells a caller that started this screen for a result that the action
                // went through; it is set before finish() so the result is delivered.
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                ToastUtil.showShortStr("申请取消工作成功");
                setResult(RESULT_OK);
                BroadcastUtil.sendBroad(this, "WorkDetailRefresh", null);
                finish();
                break;
            case 2:
                ToastUtil.showShortStr("取消报名成功");
                setResult(RESULT_OK);
                BroadcastUtil.sendBroad(this, "WorkDetailRefresh", null);
                finish();
                break;

        }
    }
}
