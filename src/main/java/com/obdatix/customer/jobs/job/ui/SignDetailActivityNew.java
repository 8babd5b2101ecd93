/*
 * Asks ApplyDetailPresenter for the sign-up by its id, then fills the page in updateUI and shows
 * only the action buttons that match the returned status. Taps are ignored until that first result
 * arrives. The handling actions and the rating open other pages for a result, and a RESULT_OK
 * return from either reloads the detail. Reminder and complaint outcomes come back from the
 * presenter as toasts and dialogs.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.SignDetailContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.presenter.ApplyDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

/**
 * One of the user's sign-ups (/jobs/sign_detail; extra partJobApplyId): the job and its state,
 * and what the user can do in that state — cancel or remind the company while waiting to be
 * admitted; remind it to pay, ask to cancel or report the work done once admitted; rate the work
 * when it is finished — plus the admitted applicants, similar jobs, a message to the company and
 * a complaint.
 */
@Route(path = "/jobs/sign_detail")
public class SignDetailActivityNew extends AbsBackActivity<SignDetailContract.SignDetailPresenter>
        implements SignDetailContract.SignDetailView, View.OnClickListener {

    /**
     * Request codes for the handling page and the rating page; onActivityResult reloads only for
     * these two.
     */
    private static final int REQUEST_HANDLE = 320;
    private static final int REQUEST_EVAL = 325;

    private long partJobApplyId;
    /**
     * Null until updateUI runs; onClick checks it.
     */
    private SignDetailBean detail;
    private TextView titleView, statusView, salaryView, dateView, addressView, companyView, chooseItemsView;
    private View cancelView, remindView, remindPayView, applyCancelView, applyCompleteView, evalView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail_new;
    }

    @Override
    protected void initView() {
        setTitle("报名详情");
        // 0 is both the default and the rejected value, so a missing extra closes the page before
        // any view is bound.
        partJobApplyId = RouteParamParser.parse(getIntent().getExtras(), "partJobApplyId", 0L);
        if (partJobApplyId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        titleView = findViewById(R.id.tv_sign_title);
        statusView = findViewById(R.id.tv_sign_status);
        salaryView = findViewById(R.id.tv_sign_salary);
        dateView = findViewById(R.id.tv_sign_date);
        addressView = findViewById(R.id.tv_sign_address);
        companyView = findViewById(R.id.tv_sign_company);
        chooseItemsView = findViewById(R.id.tv_choose_items);
        cancelView = findViewById(R.id.tv_cancel_sign);
        remindView = findViewById(R.id.tv_remind_admit);
        remindPayView = findViewById(R.id.tv_remind_pay);
        applyCancelView = findViewById(R.id.tv_apply_cancel);
        applyCompleteView = findViewById(R.id.tv_apply_complete);
        evalView = findViewById(R.id.tv_work_eval);
        // Every clickable action reaches onClick through this array; an id left out of it is never
        // handled.
        int[] actions = {R.id.tv_cancel_sign, R.id.tv_remind_admit, R.id.tv_remind_pay, R.id.tv_apply_cancel,
                R.id.tv_apply_complete, R.id.tv_work_eval, R.id.tv_winners, R.id.tv_similar_jobs,
                R.id.tv_leave_message, R.id.tv_complain};
        for (int id : actions) {
            findViewById(id).setOnClickListener(this);
        }
        new ApplyDetailPresenter(this);
        // The result arrives in updateUI, or in showGetApplyUserFail, which closes the page.
        presenter.performUserDetail(partJobApplyId);
    }

    @Override
    public void updateUI(SignDetailBean signDetailBean) {
        detail = signDetailBean;
        titleView.setText(detail.getTitle());
        statusView.setText(detail.getStatusDesc());
        salaryView.setText(detail.getSalary());
        dateView.setText(detail.getJobDate());
        addressView.setText(detail.getAddress());
        companyView.setText(detail.getCompanyName());
        // Each button shows only for its exact status: 30 shows cancel and remind, 50 shows
        // remind-pay, apply-cancel and apply-complete, and 100 shows the rating. Any other status
        // hides all six.
        int status = detail.getStatus();
        cancelView.setVisibility(status == 30 ? View.VISIBLE : View.GONE);
        remindView.setVisibility(status == 30 ? View.VISIBLE : View.GONE);
        remindPayView.setVisibility(status == 50 ? View.VISIBLE : View.GONE);
        applyCancelView.setVisibility(status == 50 ? View.VISIBLE : View.GONE);
        applyCompleteView.setVisibility(status == 50 ? View.VISIBLE : View.GONE);
        evalView.setVisibility(status == 100 ? View.VISIBLE : View.GONE);
        // Hidden on every update and shown again by updateChooseItems, so the questions appear
        // only if that call comes after this one.
        chooseItemsView.setVisibility(View.GONE);
    }

    /**
     * The questions the company asks its applicants, shown while the user waits to be admitted;
     * partJobId is the job they belong to.
     */
    @Override
    public void updateChooseItems(List<SignChooseInfoEntity> result, String partJobId) {
        // A null or empty list hides the block rather than showing the header alone.
        if (result == null || result.isEmpty()) {
            chooseItemsView.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder("商家想了解：");
        for (int i = 0; i < result.size(); i++) {
            // Numbering starts at 1: two titles A and B give the header followed by the lines "1.
            // A" and "2. B".
            text.append("\n").append(i + 1).append(". ").append(result.get(i).getTitle());
        }
        chooseItemsView.setText(text);
        chooseItemsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Every branch below uses either the loaded detail or the actions it made visible, so taps
        // before the first updateUI are dropped.
        if (detail == null) {
            return;
        }
        int id = v.getId();
        // The three handling actions open the same page and differ only in the signType they pass.
        if (id == R.id.tv_cancel_sign) {
            openSignHandle("cancel");
        } else if (id == R.id.tv_apply_cancel) {
            openSignHandle("applycancel");
        } else if (id == R.id.tv_apply_complete) {
            openSignHandle("applycomplete");
        } else if (id == R.id.tv_remind_admit) {
            presenter.performRemindCompany(partJobApplyId);
        } else if (id == R.id.tv_remind_pay) {
            presenter.performRemindCompanyPay(partJobApplyId);
        } else if (id == R.id.tv_work_eval) {
            // The rating page receives the sign-up id under jobId and the job's own id under
            // partJobId.
            RouteBuilder.newInstance("/jobs/work_eval")
                    .withLong("jobId", partJobApplyId)
                    .withLong("partJobId", detail.getPartJobId())
                    .withString("title", detail.getTitle())
                    .withString("salary", detail.getSalary())
                    .withString("companyId", detail.getCompanyUuid())
                    .navigation(this, REQUEST_EVAL);
        } else if (id == R.id.tv_winners) {
            RouteBuilder.newInstance("/jobs/sign_work_user").withLong("partJobId", detail.getPartJobId()).navigation(this);
        } else if (id == R.id.tv_similar_jobs) {
            RouteBuilder.newInstance("/jobs/similarity_job").withLong("partJobId", detail.getPartJobId()).navigation(this);
        } else if (id == R.id.tv_leave_message) {
            RouteBuilder.newInstance("/jobs/leave_message").withLong("partJobApplyId", partJobApplyId).navigation(this);
        } else if (id == R.id.tv_complain) {
            // Sends the complaint status stored in the loaded detail along with the sign-up id.
            presenter.performComplainStatusInfo(partJobApplyId, detail.getComplainStatus());
        }
    }

    private void openSignHandle(String signType) {
        RouteBuilder.newInstance("/jobs/to_sign_handle")
                .withString("signType", signType)
                .withLong("jobId", partJobApplyId)
                .navigation(this, REQUEST_HANDLE);
    }

    private void openComplain() {
        // The complaint page gets the sign-up id under the key jobId, as the handling page does.
        RouteBuilder.newInstance("/jobs/complain").withLong("jobId", partJobApplyId).navigation(this);
    }

    @Override
    public void showComplainDialog(ComplainInfoResp complainInfoResp) {
        new QtsDialog.Builder(this)
                .withTitle("投诉商家")
                .withContent(complainInfoResp.getPrompt())
                .withPositive("去投诉")
                .withNegative("取消")
                .withOnPositiveClickListener((view, dialog) -> {
                    // Dismissed first so the dialog does not remain behind the complaint page.
                    dialog.dismiss();
                    openComplain();
                })
                .withOnNegativeClickListener((view, dialog) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showComplainSuccessDialog(ComplainInfoResp complainInfoResp) {
        new QtsDialog.Builder(this)
                .withTitle("投诉成功")
                .withContent(complainInfoResp.getPrompt())
                .withPositive("知道了")
                .withSinglePositive(true)
                .withOnPositiveClickListener((view, dialog) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showComplainFailDialog(ComplainInfoResp complainInfoResp) {
        new QtsDialog.Builder(this)
                .withTitle("投诉未通过")
                .withContent(complainInfoResp.getPrompt())
                .withPositive("再次投诉")
                .withNegative("知道了")
                .withOnPositiveClickListener((view, dialog) -> {
                    dialog.dismiss();
                    openComplain();
                })
                .withOnNegativeClickListener((view, dialog) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showRemindSuccess() {
        ToastUtil.showShortStr("提醒成功");
    }

    @Override
    public void showGetApplyUserFail() {
        ToastUtil.showShortStr("获取报名信息失败");
        // Without the detail there is nothing to show, so the page closes after the toast.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the page unchanged.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_HANDLE || requestCode == REQUEST_EVAL)) {
            presenter.performUserDetail(partJobApplyId);
        }
    }
}
