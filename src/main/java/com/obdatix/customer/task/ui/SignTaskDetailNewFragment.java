/*
 * Shows one sign-up task and drives its claim, submit, appeal, edit and share actions. When the
 * view is first inflated, a presenter is created and started with the fragment arguments, and it
 * reports back through the view callbacks here (showTaskDetail, showTicketList, showApplyResult,
 * showRecommendTask, showLimitDialog, showErrorFrag). showTaskDetail stores the received detail in
 * taskDetail and runs a fixed chain of render methods. Each render method reads the numeric status
 * (10, 20, 30, 50, 100), the countdowns and the flags to decide which sections and which button
 * label appear. Click handlers read the same stored detail, and several actions open the small
 * task detail route and then finish the host activity.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.component.pinned.NoScrollGridView;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CommonUtils;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.PriceUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.RecommendTaskAdapter;
import com.obdatix.customer.task.adapter.TaskPhotoAdapter;
import com.obdatix.customer.task.adapter.TaskStepAdapter;
import com.obdatix.customer.task.component.TaskResultView;
import com.obdatix.customer.task.component.popupwindow.SelectTicketPopupWindow;
import com.obdatix.customer.task.contract.CustomerServiceContract;
import com.obdatix.customer.task.contract.TaskStepHandler;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TaskStepBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.presenter.TaskDetailPresenter2;
import com.obdatix.customer.task.util.PhotoShowKt;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到任务详情
 */
public class SignTaskDetailNewFragment extends AbsFragment<CustomerServiceContract.Presenter> implements View.OnClickListener,
        CustomerServiceContract.CustomerServiceView, SelectTicketPopupWindow.OnTicketSelectListener {
    /**
     * Request code for the edit flow started from the underlined "修改" link; onActivityResult
     * matches it and restarts the presenter with the extras the edit screen returns.
     */
    public static final int REQUEST_CODE_EDIT_TASK = 10001;

    private TextView titleText;
    private TextView addSalaryText;
    private TextView salaryText;
    private TextView countText;
    private TextView dealTimeText;
    private TextView auditStatusText;
    private TextView supportText;
    private ImageView logoImage;
    private ImageView auditIcon;
    private TextView introduceTitleText;
    private TextView introduceContentText;
    private TextView introduceUrlText;
    private TextView remarkText;
    private TextView editTaskText;
    private RecyclerView stepRecyclerView;
    /**
     * Inflated once and kept while the fragment instance lives, so a recreated view returns the
     * same layout without building a second presenter; it is also the anchor for the ticket popup.
     */
    private View rootView;
    private View sampleLayout;
    private View stepLayout;
    private View introductionLayout;
    private View dealTimeLayout;
    private View auditLayout;
    private View resultLayout;
    private View recommendLayout;
    private View auditButtonLayout;
    private View detailInfoLayout;
    private View dummyView;
    private TaskStepAdapter stepAdapter;
    private NoScrollGridView sampleGrid;
    private TaskPhotoAdapter sampleAdapter;
    /**
     * Only one timer runs at a time: startCountdown cancels any previous one before creating
     * another, and renderAuditStatus and onDestroyView cancel it so ticks stop writing into
     * remarkText.
     */
    private CountDownTimer countDownTimer;
    private TaskResultView taskResultView;
    private NoScrollListView recommendListView;
    private Button auditButton;

    /**
     * Last detail delivered by showTaskDetail, null until then. onClick, openDetail,
     * onTicketSelect and the tracking methods read it, and the tracking methods fall back to id 0
     * while it is null.
     */
    private TaskDetailBean taskDetail;
    private ErrorFragment errorFragment;
    private QTSimpleDialog limitDialog;
    private SelectTicketPopupWindow ticketPopupWindow;
    private List<TicketBean> ticketList;
    private View foregroundView;
    /**
     * Built lazily on the first long press and reused afterwards, so repeated long presses toggle
     * the same window.
     */
    private PopupWindow copyPopupWindow;

    /**
     * Refilled on every renderSampleImages call with the condition entries of type 2; only the
     * first entry's images reach the grid.
     */
    private ArrayList<TaskStepBean> sampleSteps = new ArrayList<>();
    /**
     * Assigned in onViewCreated and read by trackAction and trackPageView to build their event
     * codes.
     */
    private TrackPositionIdEntity trackPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and presenter are built only on the first call; a cached rootView skips both,
        // so the presenter is not started twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_fragment_sign_task_detail_new, container, false);
            new TaskDetailPresenter2(SignTaskDetailNewFragment.this);
            presenter.start(getArguments());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fixed pair of position ids for this screen, shared by every tracking call below.
        trackPosition = new TrackPositionIdEntity(1081L, 1001L);
        titleText = view.findViewById(R.id.tv_detail_title);
        addSalaryText = view.findViewById(R.id.tv_title_add_salary);
        salaryText = view.findViewById(R.id.tv_title_salary);
        countText = view.findViewById(R.id.tv_title_count);
        dealTimeText = view.findViewById(R.id.tv_title_deal_time);
        logoImage = view.findViewById(R.id.iv_title_logo);

        sampleLayout = view.findViewById(R.id.task_sample_layout);
        dealTimeLayout = view.findViewById(R.id.deal_time_layout);
        detailInfoLayout = view.findViewById(R.id.task_detail_info_layout);

        introduceTitleText = view.findViewById(R.id.tv_introduce_title);
        introduceContentText = view.findViewById(R.id.tv_introduce_content);
        introduceUrlText = view.findViewById(R.id.tv_introduce_url);
        stepLayout = view.findViewById(R.id.detail_step_layout);
        introductionLayout = view.findViewById(R.id.detail_introduction_layout);
        stepRecyclerView = view.findViewById(R.id.rv_step);
        sampleGrid = view.findViewById(R.id.task_submit_image_sample_grid);
        remarkText = view.findViewById(R.id.tv_detail_remark);
        supportText = view.findViewById(R.id.tv_support);
        auditStatusText = view.findViewById(R.id.audit_status);
        auditIcon = view.findViewById(R.id.iv_audit);
        auditLayout = view.findViewById(R.id.audit_layout);
        resultLayout = view.findViewById(R.id.result_layout);
        editTaskText = view.findViewById(R.id.m_task_sign_detail_edit_tv);
        taskResultView = view.findViewById(R.id.ll_task_submit_item);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendListView = view.findViewById(R.id.recommend_task_list);
        auditButtonLayout = view.findViewById(R.id.sign_task_audi_ll);
        auditButton = view.findViewById(R.id.sign_task_audi_bt);
        dummyView = view.findViewById(R.id.dummy_view);
        foregroundView = view.findViewById(R.id.foreground_view);

        stepRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stepRecyclerView.setNestedScrollingEnabled(false);
        // These four views use this fragment as their listener; the introduction link gets its own
        // listener in renderIntroduction, and this method does not wire the tv_introduce_url or
        // add_button branches of onClick.
        detailInfoLayout.setOnClickListener(this);
        auditButton.setOnClickListener(this);
        supportText.setOnClickListener(this);
        editTaskText.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps onTick from setting text on remarkText after the view is
        // torn down.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.task_detail_info_layout) {

        } else if (id == R.id.sign_task_audi_bt) {
            // 1 领取过之后，且申诉还在，申请、申诉共用此按钮，文案改为重新提交任务

            // 2 领取过之后，但超过申诉时间，按钮置灰，文案为申诉期已过

            // 3 完成任务 按钮为提示分享红包
            if (taskDetail == null) return;

            // Every press made while a detail is loaded is tracked as action 1 before the status
            // decides what happens.
            trackAction(1);
            // Status 20 with appeal time left shows a warning about the single resubmission and
            // then opens the detail for the existing apply id; with no time left only a toast
            // appears. Status 50 opens sharing, status 10 is the unclaimed path, and any other
            // status opens the detail directly.
            if (taskDetail.status == 20) {
                if (taskDetail.appealCountdown > 0) {
                    SpannableString content = new SpannableString("重新提交任务的次数限1次，如再次驳回， 将无法再次提交，请谨慎填写内容");
                    // The span covers index 10 up to 11 of the message, which is the digit in
                    // "限1次", so only that character is painted red.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6666")), 10, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    new QtsDialog.Builder(getContext()).withTitle("提交")
                            .withContent(content).withPositive("知道了").withOnPositiveClickListener((view, dialog) -> {
                        // openDetail routes with the current apply id and finishes the host
                        // activity.
                        openDetail(taskDetail.taskApplyId);
                    }).show();
                } else {
                    ToastUtil.showCustomizeToast(getContext(), "申诉期已结束");
                }
            } else if (taskDetail.status == 50){
                presenter.showShare();
            } else if (taskDetail.status == 10) { //没领取的用户
                // Logged-out users are sent to the login route with request code 11101 instead of
                // seeing the claim dialog.
                if (LoginUtil.isLogout(getContext())) {
                    RouteBuilder.newInstance("/me/login").navigation(getActivity(), 11101);
                } else {
                    if (taskDetail != null) {
                        if (taskDetail.status == 1) {
                            ToastUtil.showShortStr("任务暂停中");
                        } else if (taskDetail.status == 2) {
                            ToastUtil.showShortStr("任务已下线");
                        } else {
                            // A taskBaseId of 0 is treated as a missing task, so an error toast
                            // replaces the claim dialog.
                            if (taskDetail.taskBaseId == 0) {
                                ToastUtil.showShortStr(getString(R.string.extras_error));
                            } else {
                                showClaimConfirmDialog();
                            }
                        }
                    }
                }
            } else {
                // Any other status, such as 30, opens the detail screen for the current apply id
                // and closes this one.
                openDetail(taskDetail.taskApplyId);
            }
        } else if (id == R.id.tv_introduce_url) {
            presenter.jumpToTaskLink();
        } else if (id == R.id.add_button) {
            presenter.getNetData();
        } else if (id == R.id.tv_support) {
            //如遇到问题
            presenter.contractService();
        } else if (id == R.id.m_task_sign_detail_edit_tv) {
            // Both ids and the edit flag go to the detail route. It is started for a result, so a
            // successful edit comes back through onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putLong("taskBaseId", taskDetail.taskBaseId);
            bundle.putLong("taskApplyId", taskDetail.taskApplyId);
            bundle.putBoolean("is_edit_task", true);
            RouteBuilder.newInstance("/smallTask/detail").withBundle(bundle).navigation(getActivity(), SignTaskDetailNewFragment.REQUEST_CODE_EDIT_TASK);
            trackAction(3);
        }
    }

    /**
     * Routes to the small task detail with the stored base id and the given apply id, then
     * finishes the host activity, so the detail screen takes this screen's place. taskDetail must
     * be set and the fragment attached, because both are dereferenced.
     */
    private void openDetail(long applyId) {
        Bundle b = new Bundle();
        b.putLong("taskBaseId", taskDetail.taskBaseId);
        b.putLong("taskApplyId", applyId);
        RouteBuilder.newInstance("/smallTask/detail").withBundle(b).navigation();
        getActivity().finish();
    }

    @Override
    public void onTicketSelect(TicketBean ticket) {
        // The popup is closed before applying; the chosen ticket's detail id goes in the slot
        // where showClaimConfirmDialog passes -1.
        ticketPopupWindow.dismiss();
        int ticketDetailId = ticket.ticketDetailId;
        presenter.applyTask(taskDetail.taskBaseId, ticketDetailId, -1);
    }

    @Override
    public void onCloseClick() {

    }

    /**
     * 弹出领取确认
     */
    private void showClaimConfirmDialog() {
        // The default text is used when submitTypeSecond is empty. Otherwise it must hold a whole
        // number of seconds, because Long.parseLong throws NumberFormatException on anything else
        // and nothing here catches it.
        String content = "领取后要按时完成任务哦";
        if (!TextUtils.isEmpty(taskDetail.submitTypeSecond)) {
            long hour = Long.parseLong(taskDetail.submitTypeSecond);
            // 秒换算为以 0.1 小时为单位的整数
            hour = hour * 10 / 60 / 60;
            long integerPart = hour / 10;
            long decimalPart = hour % 10;
            content = "领取后要在" + integerPart + ((decimalPart == 0) ? "" : "." + decimalPart) + "小时内完成任务哦";
        }

        new QtsDialog.Builder(getContext()).withTitle("确认领取任务").withContent(content)
                .withNegative("取消").withPositive("确定")
                .withOnPositiveClickListener(new QtsDialog.DialogClickListener() {
                    @Override
                    public void onClick(@org.jetbrains.annotations.Nullable View v, @org.jetbrains.annotations.Nullable AlertDialog dialog) {
                        // Claims without a ticket; the outcome returns through showApplyResult.
                        presenter.applyTask(taskDetail.taskBaseId, -1, -1);
                    }
                }).show();
    }

    @Override
    public void showTicketList(List<TicketBean> list) {
        // The popup is created once with this fragment as its select listener and is shown at the
        // bottom of rootView on each call.
        ticketList = list;
        if (ticketPopupWindow == null) {
            ticketPopupWindow = new SelectTicketPopupWindow(getContext());
            ticketPopupWindow.setOnTicketSelectListener(SignTaskDetailNewFragment.this);
        }
        ticketPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showTaskDetail(TaskDetailBean detailBean) {
        // Once data is present, the foreground cover is removed so the rendered content shows.
        foregroundView.setVisibility(View.GONE);
        // Stored before rendering, because onClick and the tracking calls read taskDetail rather
        // than the parameter.
        taskDetail = detailBean;

        // Several render methods start by hiding their own section or button, so a later call with
        // a different status does not leave stale parts visible.
        renderAuditStatus(detailBean);

        renderBasicInfo(detailBean);

        renderIntroduction(detailBean);

        renderSampleImages(detailBean);

        renderSubmitResult(detailBean);

        renderSteps(detailBean);

        renderActionButton(detailBean);

        // Recommendations are skipped for status 30. For other statuses the presenter is asked for
        // tasks for this base id, and showRecommendTask fills the list.
        if (detailBean.status != 30) {
            presenter.getRecommandTask(detailBean.taskBaseId);
        }
        // A page view is recorded on every detail delivery, including restarts after an edit.
        trackPageView();
    }

    @Override
    public void showErrorFrag(int status) {
        if (getActivity() != null) {
            // One ErrorFragment is reused. Its status and retry listener are refreshed each time,
            // and retry asks the presenter for the data again.
            if (errorFragment == null) {
                errorFragment = new ErrorFragment();
            }
            errorFragment.setStatus(status);
            errorFragment.setListener(() -> presenter.getNetData());
            // commitAllowingStateLoss lets the replacement go through even after state has been
            // saved, where commit would throw; the getActivity check skips it when the fragment is
            // detached.
            getFragmentManager().beginTransaction().replace(R.id.root_view, errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showRecommendTask(TaskListBean recommendTaskList) {
        // results must be non-null. An empty list hides the section, but an adapter is still
        // attached.
        if (recommendTaskList.results.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        // A new adapter and item listener are attached on every call.
        recommendListView.setAdapter(new RecommendTaskAdapter(getContext(), recommendTaskList.results));
        recommendListView.setOnItemClickListener((parent, view, position, id) -> {
            TaskBean task = (TaskBean) parent.getAdapter().getItem(position);
            // Items with no base id show an error toast. Other items open the detail route without
            // finishing this screen, unlike openDetail.
            if (task != null && task.taskBaseId != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("taskBaseId", task.taskBaseId);
                RouteBuilder.newInstance("/smallTask/detail")
                        .withBundle(bundle).navigation();
            } else {
                ToastUtil.showShortStr(R.string.extras_error);
            }
        });
    }

    @Override
    public void showApplyResult(TaskApplyBean data) {
        // A null result is ignored, and an apply id of 0 is reported as a failed claim.
        if (data != null) {
            long applyId = data.taskApplyId;
            if (applyId == 0) {
                ToastUtil.showShortStr("领取任务失败");
            } else {
                // openDetail calls finish but this method carries on, so action 2 is still tracked
                // with the current taskDetail.
                openDetail(applyId);
                trackAction(2);
            }
        }
    }

    @Override
    public void showLimitDialog(String msg) {
        // Created once with its cancel button and message hidden; the title and click listener are
        // set again on each call.
        if (limitDialog == null) {
            limitDialog = new QTSimpleDialog(getContext());
            limitDialog.hideCancel();
            limitDialog.hideMessage();
        }
        limitDialog.setTitle(msg);
        limitDialog.setClickListener(null, (dialog, which) -> dismissLimitDialog(dialog, which));
        limitDialog.show();
    }

    /**
     * Called by the listener set in showLimitDialog; it ignores its arguments and cancels
     * limitDialog.
     */
    final void dismissLimitDialog(DialogInterface dialog, int which) {
        limitDialog.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1 with RESULT_OK, an update broadcast is sent and this screen closes;
        // any other result code does nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
                getActivity().finish();
            }
        } else if (requestCode == SignTaskDetailNewFragment.REQUEST_CODE_EDIT_TASK) {
            // A successful edit starts the presenter again, with the returned extras in place of
            // the fragment arguments.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (presenter != null) {
                    presenter.start(data.getExtras());
                }
            }
        }
    }

    /**
     * 审核状态
     * @param detailBean
     */
    private void renderAuditStatus(TaskDetailBean detailBean) {
        // Only one countdown is shown. The first non-zero of submit, audit and appeal wins, and
        // each has its own placeholder token in statusDesc. With submit 0, audit 600 and appeal
        // 300, a 600 s timer replaces "${countdown}".
        if (detailBean.auditCountdown != 0 || detailBean.submitCountdown != 0 || detailBean.appealCountdown != 0) {
            if (detailBean.submitCountdown != 0) {
                startCountdown(detailBean.submitCountdown, detailBean.statusDesc, "${submitCountdown}");
            } else if (detailBean.auditCountdown != 0) {
                startCountdown(detailBean.auditCountdown, detailBean.statusDesc, "${countdown}");
            } else if (detailBean.appealCountdown != 0) {
                startCountdown(detailBean.appealCountdown, detailBean.statusDesc, "${appealCountdown}");
            }
        } else{
            // With no countdown, a timer left from an earlier detail is stopped so it cannot
            // overwrite the plain text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            remarkText.setText(detailBean.statusDesc);
        }

        auditStatusText.setText(detailBean.taskApplyTitle);

        // Statuses 30, 50 and 100 get the accent background, and 100 has its own icon; every other
        // status uses the c_ffa550 background with the b icon.
        if (30 == detailBean.status
                || 50 == detailBean.status
                || 100 == detailBean.status) {
            auditLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            auditIcon.setImageResource(detailBean.status == 100 ? R.drawable.audit_c_icon : R.drawable.audit_a_icon);
        } else{
            auditLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_ffa550));
            auditIcon.setImageResource(R.drawable.audit_b_icon);
        }
    }

    /**
     * 基本信息
     * @param detailBean
     */
    private void renderBasicInfo(TaskDetailBean detailBean) {

        ImageLoaderProvider.getLoader().displayRoundCornersImage(logoImage, detailBean.logoUrl, DensityUtil.dp2px(getContext(), 8), 0);
        titleText.setText(PhoneUtil.getNoNullString(detailBean.taskName));

        // The deal time row is always hidden by this method.
        dealTimeLayout.setVisibility(View.GONE);

        // payType 1 shows the score in 青豆 with the accent colour. Every other payType shows the
        // price in 元, plus the ticket message when one exists; addSalaryText is changed only in
        // that second branch.
        if (detailBean.payType == 1) {
            salaryText.setText(PriceUtil.getPrice(PhoneUtil.getNonNUllString(detailBean.score), "青豆"));
            salaryText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else{
            salaryText.setTextColor(getResources().getColor(R.color.c_ff8000));
            salaryText.setText(PriceUtil.getPrice(PhoneUtil.getNonNUllString(detailBean.price), "元"));
            if (!TextUtils.isEmpty(detailBean.ticketMsg)) {
                addSalaryText.setVisibility(View.VISIBLE);
                addSalaryText.setText(detailBean.ticketMsg);
            } else {
                addSalaryText.setVisibility(View.GONE);
            }
        }
        countText.setText("任务ID："+ detailBean.taskBaseId);

    }

    /**
     * 任务介绍
     * @param detailBean
     */
    private void renderIntroduction(TaskDetailBean detailBean) {
        // The introduction is hidden for statuses 20, 100 and 50, and for status 10 unless reApply
        // is set; renderSteps uses the same rule.
        if ( (detailBean.status == 20)
                || (detailBean.status == 100)
                || (detailBean.status == 50)
                || ((detailBean.status == 10) && !detailBean.reApply)) {
            introductionLayout.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(detailBean.taskDesc) && TextUtils.isEmpty(detailBean.externalUrl)) {
            // Past that rule, the layout is hidden only when both the description and the link are
            // empty; each non-empty part makes it visible on its own.
            introductionLayout.setVisibility(View.GONE);
        } else{
            if (!TextUtils.isEmpty(detailBean.taskDesc)) {
                introductionLayout.setVisibility(View.VISIBLE);
                introduceContentText.setVisibility(View.VISIBLE);
                introduceContentText.setText(detailBean.taskDesc);
            } else{
                introduceContentText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.externalUrl)) {
                introductionLayout.setVisibility(View.VISIBLE);
                introduceUrlText.setVisibility(View.VISIBLE);
                // A new listener capturing this detailBean is set on each render. It opens the
                // common web route only for links starting with "http", a prefix that https links
                // also match; anything else shows the error toast.
                introduceUrlText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        if (detailBean == null) {
                            ToastUtil.showShortStr(view.getContext().getString(R.string.extras_error));
                        } else {
                            if (!TextUtils.isEmpty(detailBean.externalUrl)) {
                                if (detailBean.externalUrl.startsWith("http") || detailBean.externalUrl.startsWith("https")) {
                                    RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", detailBean.externalUrl).navigation(view.getContext());
                                } else {
                                    ToastUtil.showShortStr(view.getContext().getString(R.string.extras_error));
                                }
                            } else {
                                ToastUtil.showShortStr(view.getContext().getString(R.string.extras_error));
                            }
                        }
                    }
                });
                introduceUrlText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false reports the long press as not consumed.
                        showCopyPopup(v, detailBean.externalUrl);
                        return false;
                    }
                });
            } else{
                introduceUrlText.setVisibility(View.GONE);
            }
        }
    }

    private void renderSampleImages(TaskDetailBean detailBean) {
        sampleLayout.setVisibility(View.GONE);
        // Samples stay hidden when status 20 has no appeal time left, or when status 10 is not a
        // reapply.
        if ( (detailBean.status == 20 && detailBean.appealCountdown <= 0 )
                || ((detailBean.status == 10) && !detailBean.reApply)) {
            return;
        }

        sampleSteps.clear();
        // Only type 2 conditions carry samples; the first one found supplies the grid, and the
        // rest are ignored.
        for (TaskStepBean data : detailBean.condition) {
            if (data.type == 2) {
                sampleSteps.add(data);
            }
        }
        if (sampleSteps.size() > 0) {
            List<PhotoBean> conditionData = sampleSteps.get(0).imgList;
            if (conditionData != null && conditionData.size() > 0) {

                // The adapter is made again whenever the image list differs from the one it holds.
                if (sampleAdapter == null || sampleAdapter.getStepBeanList() != conditionData) {
                    sampleAdapter = new TaskPhotoAdapter(conditionData, getContext(), true);
                    sampleGrid.setAdapter(sampleAdapter);
                    sampleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ClickTracker.onItemClick(this,parent,view,position,id);
                            // Opens the photo viewer at the tapped position, using the list held
                            // by the current adapter.
                            PhotoShowKt.showPhoto(parent.getContext(), sampleAdapter.getStepBeanList(), position);
                        }
                    });
                }
                sampleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void renderSubmitResult(TaskDetailBean detailBean) {
        resultLayout.setVisibility(View.GONE);
        // Results appear only for statuses 50, 20 and 100, and only when results or example images
        // are non-null; displaySubmitItem receives both, so one of them may be null.
        if (detailBean.status == 50
                || detailBean.status == 20
                || detailBean.status == 100) {
            if (detailBean.taskResults != null
                    || detailBean.exampleImgList != null){
                taskResultView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                taskResultView.displaySubmitItem(detailBean.taskResults, detailBean.exampleImgList);
                // The underlined edit link is offered only for status 50; its press is handled in
                // onClick.
                if (detailBean.status == 50) {
                    editTaskText.setVisibility(View.VISIBLE);
                    editTaskText.setText(new SpanUtils().append("修改").setUnderline().create());
                }else{
                    editTaskText.setVisibility(View.GONE);
                }
            }
        }
    }

    private void renderSteps(TaskDetailBean detailBean) {
        // Same hide rule as renderIntroduction.
        if ( (detailBean.status == 20)
                || (detailBean.status == 100)
                || (detailBean.status == 50)
                || ((detailBean.status == 10) && !detailBean.reApply)) {
            stepLayout.setVisibility(View.GONE);
            return;
        }

        if (detailBean.step != null && detailBean.step.size() > 0) {
            stepLayout.setVisibility(View.VISIBLE);
            // The adapter is built once with the first detail's step list and handler; later
            // renders reattach that same adapter rather than one built from the new list.
            if (stepAdapter == null) {
                stepAdapter = new TaskStepAdapter(getContext(),
                        detailBean.step, new TaskStepHandler(getContext(), detailBean.step) {
                    @Override
                    public void onLongClickCopyStepTitle(View v, String url) {
                        // A long press on a step title opens the shared copy popup for that step's
                        // url.
                        showCopyPopup(v, url);
                    }
                });
            }
            stepRecyclerView.setAdapter(stepAdapter);
        }else{
            stepLayout.setVisibility(View.GONE);
        }

    }


    private void renderActionButton(TaskDetailBean detailBean) {
        // The button area and dummyView start hidden and are shown together, so each status branch
        // only turns on what it needs; a status not listed leaves the button hidden.
        dummyView.setVisibility(View.GONE);
        auditButtonLayout.setVisibility(View.GONE);
        if (detailBean.status == 30) {
            //该状态文案为：提交任务，状态为可用
            auditButtonLayout.setVisibility(View.VISIBLE);
            dummyView.setVisibility(View.VISIBLE);
            auditButton.setText("提交任务");
            auditButton.setEnabled(true);
        } else if (detailBean.status == 20) {
            //按钮区依据申诉是否剩余时间处理：
            //1）有剩余时间：可重新提交时按钮为可用，文案为重新提交任务
            //2）无剩余时间：按钮为不可用，文案为申诉期已过；
            if (detailBean.appealCountdown > 0) {
                // With appeal time left but reCommit false, no button appears; only the support
                // text is shown.
                if (detailBean.reCommit) {  //可重新提交
                    auditButton.setText("重新提交任务");
                    auditButton.setEnabled(true);
                    auditButtonLayout.setVisibility(View.VISIBLE);
                    dummyView.setVisibility(View.VISIBLE);
                }
                supportText.setVisibility(View.VISIBLE);
            } else {
                auditButton.setText("申诉期已过");
                auditButton.setEnabled(false);
                auditButtonLayout.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                supportText.setVisibility(View.GONE);
            }
        } else if (detailBean.status == 50) {
            // For status 50, the share button appears only when ticketShareVO exists and its
            // upperLimit is non-zero; that limit fills the bt_salary_msg string.
            if (detailBean.ticketShareVO == null || detailBean.ticketShareVO.upperLimit == 0) {
                return;
            }
            auditButtonLayout.setVisibility(View.VISIBLE);
            dummyView.setVisibility(View.VISIBLE);
            auditButton.setText(getString(R.string.bt_salary_msg, detailBean.ticketShareVO.upperLimit));
            auditButton.setEnabled(true);
        } else if (detailBean.status == 10) {
            // For status 10, the button appears only when reApply is set, and a press takes the
            // status 10 path in onClick, either to login or to the claim dialog.
            if (detailBean.reApply) {
                auditButtonLayout.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                auditButton.setText("重新领取任务");
                auditButton.setEnabled(true);
            }
        }
    }

    private void startCountdown(long countdown, String desc, String flag) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The countdown is given in seconds and converted to milliseconds, ticking once a
        // second. For example, 90 becomes a 90000 ms timer. Each call replaces any earlier
        // timer with a new one. onFinish leaves the last rendered text in place.
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick formats the remaining milliseconds with TimeUtil and puts the result
                // in place of the flag token; if desc lacks the token, the text stays as desc.
                String time = TimeUtil.convertSecond(millisUntilFinished);
                String content = desc.replace(flag, time);
                remarkText.setText(content);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }


    /**
     * Places a copy popup above the anchor, centred on it horizontally, or closes it if it is
     * already showing.
     */
    private void showCopyPopup(View anchorView, String url) {
        // A new view is inflated on every call only to measure it; the window keeps the view from
        // its first build, which is why the copy text is looked up through getContentView.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.task_url_copy_popup_windows, null);
        // The popup is built once, on the first long press. The copy listener is set on every press.
        if (null == copyPopupWindow) {
            copyPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            copyPopupWindow.setOutsideTouchable(true);
            copyPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView copyUrlText = copyPopupWindow.getContentView().findViewById(R.id.copy_task_url_text);
        copyUrlText.setOnClickListener(v -> copyToClipboard(url, v));
        // Unspecified specs give the popup its natural size for centring. With an anchor at x 100
        // and width 200, a popup 80 wide and 40 high, and an anchor top at y 500, the popup is
        // shown at (160, 460).
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetX = popupView.getMeasuredWidth();
        int offsetY = popupView.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        if (copyPopupWindow.isShowing()) {
            copyPopupWindow.dismiss();
        } else {
            copyPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - offsetX / 2, location[1] - offsetY);
        }
    }

    /**
     * Copies the captured url, confirms with a toast and closes the popup; copyPopupWindow already
     * exists here because only its own view calls this.
     */
    final void copyToClipboard(String url, View v) {
        CommonUtils.clipboardCopyText(getContext(), url);
        ToastUtil.showShortStr("复制成功");
        copyPopupWindow.dismiss();
    }

        @Override
    public void onResume() {
            super.onResume();
            // Resume is tracked only once a detail exists, so returning to this screen counts as a
            // page view in addition to each load.
            if (taskDetail != null) {
                trackPageView();
            }
    }

    private void trackAction(int eventAction) {
        // The event code is string concatenation, not a sum: positionFir, then positionSec, then
        // 1000 + eventAction, so action 3 ends the code in "1003". Action 1 is a button press, 2 a
        // successful claim and 3 the edit link.
        EventTracker.statisticNewEventAction(taskDetail == null ? 0 : taskDetail.taskBaseId, 2, String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1000L + eventAction), 2);
    }

    private void trackPageView() {
        // Sends base id 0 while no detail is loaded.
        EventTracker.statisticTaskEventActionP(trackPosition, 1, taskDetail == null ? 0 : taskDetail.taskBaseId);
    }

}
