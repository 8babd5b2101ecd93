/*
 * Builds the sign-up confirmation screen and leaves the logic to SignUpPresenter, which receives
 * the raw extras and drives the view through the AddressView callbacks. initView reads
 * isEvaluation and dialogInfo, binds the views, then starts the presenter's task and location
 * lookups, and requests the delivery address only for evaluation jobs. Taps on the agree icon and
 * on submit go to toAgree and toSave. The presenter answers by toggling the icon, filling the
 * remaining-count, location, offline and apply-state lines, or showing a toast, and it is released
 * in onDestroy.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.AddressContract;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.presenter.SignUpPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * The sign-up form of a job (/jobs/commit_sign; extras detail = the WorkDetailEntity, count,
 * expendApplyNum, applySourceType, applyTypeId, isEvaluation, dialogInfo): a remark to the company,
 * the agreement, whether the user is in the job's town, the remaining sign-ups, and for an
 * evaluation job the address the reward goes to. The outcome goes back as the result (see
 * SignUpPresenter).
 */
@Route(path = "/jobs/commit_sign")
public class CommitSignActivity extends AbsBackActivity<AddressContract.AddressPresenter> implements AddressContract.AddressView {

    /**
     * Read once from isEvaluation and false when there are no extras; the presenter reads it back
     * through getIsEvaluation.
     */
    private boolean evaluation;
    /**
     * Never null after initView, because a missing dialogInfo extra becomes an empty entity; it is
     * passed to toSave as it stands on submit.
     */
    private ChooseDialogInfoEntity chooseDialogInfo;
    private EditText remarkEdit;
    private ImageView agreeIcon;
    private TextView remainingView, locationView, offlineView, addressView, applyStateView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_sign;
    }

    @Override
    protected void initView() {
        setTitle("确认报名");
        Bundle extras = getIntent().getExtras();
        evaluation = extras != null && extras.getBoolean("isEvaluation", false);
        chooseDialogInfo = extras == null ? null : (ChooseDialogInfoEntity) extras.getSerializable("dialogInfo");
        if (chooseDialogInfo == null) {
            chooseDialogInfo = new ChooseDialogInfoEntity();
        }
        remarkEdit = findViewById(R.id.et_remark);
        agreeIcon = findViewById(R.id.iv_agree);
        remainingView = findViewById(R.id.tv_remaining);
        locationView = findViewById(R.id.tv_location_tip);
        offlineView = findViewById(R.id.tv_offline_tip);
        addressView = findViewById(R.id.tv_address);
        applyStateView = findViewById(R.id.tv_apply_state);
        // The presenter is given the whole extras bundle; the isFinishing check below stops setup
        // if the activity was ended while it read them.
        new SignUpPresenter(this, extras);
        if (isFinishing()) {
            return;
        }
        agreeIcon.setOnClickListener(v -> presenter.toAgree());
        findViewById(R.id.tv_submit).setOnClickListener(v ->
                presenter.toSave(remarkEdit.getText().toString().trim(), chooseDialogInfo));
        presenter.task();
        presenter.location(this);
        // Only evaluation jobs ask for the address; when it comes back null, setAdress2View shows
        // a prompt to fill one in.
        if (evaluation) {
            presenter.getAdressInfo();
        }
    }

    @Override
    public void setAgreen(boolean isChecked) {
        agreeIcon.setImageResource(isChecked ? R.drawable.radio_on : R.drawable.radio_off);
    }

    @Override
    public boolean getIsEvaluation() {
        return evaluation;
    }

    @Override
    public void setRemainingApplyCount(boolean canSelect, int remainingApplyCount) {
        remainingView.setVisibility(View.VISIBLE);
        // When canSelect is true, the count is formatted into remaining_apply_count; otherwise a
        // fixed line says that this sign-up uses no count.
        remainingView.setText(canSelect ? getString(R.string.remaining_apply_count, String.valueOf(remainingApplyCount))
                : "本次报名不消耗报名次数");
    }

    @Override
    public void setAdress2View(AddressDetailResp adress) {
        if (adress == null) {
            addressView.setText("请先填写收货地址");
        } else {
            addressView.setText(adress.getName() + " " + adress.getMobile() + "\n" + adress.getAddress());
        }
        addressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocationTip(@NonNull Spannable locationTip) {
        if (locationTip == null) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setText(locationTip);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLocationError(String msg) {
        // When no position is available, msg is placed inside a fixed prompt and the line is shown
        // anyway.
        locationView.setText("未能获取您的位置，请确认报名【" + msg + "】的兼职");
        locationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOfflineTip(boolean showTip) {
        offlineView.setVisibility(showTip ? View.VISIBLE : View.GONE);
    }

    /**
     * msg is the apply count the caller passed; shown unless empty.
     */
    @Override
    public void getApplyValidateState(String msg, boolean isParttime) {
        // A null or empty msg leaves the line as it was, hidden or still showing an earlier text;
        // isParttime is not used here.
        if (msg != null && !msg.isEmpty()) {
            applyStateView.setText(msg);
            applyStateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy(this);
        }
        super.onDestroy();
    }
}
