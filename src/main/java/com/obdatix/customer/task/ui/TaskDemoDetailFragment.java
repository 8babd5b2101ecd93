/*
 * Shows the detail page of a try-out task: the price, a tip naming the applet and how long to play
 * it, an apply button and a customer-service link. getInstance puts the task into the fragment
 * arguments, onCreateView reads it back, and initViews binds the views and calls showDemoDetail.
 * Both onStart and the apply button ask the presenter for the apply state. showDemoBtn then either
 * disables the button or, for a click-triggered check that fails, opens the applet through
 * jumpToApplet. Clicks and exposures go to EventTracker with trackPosition and the task id.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CustomerServiceUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PriceUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskDemoContract;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.presenter.TaskDemoPresenterImpl;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;

public class TaskDemoDetailFragment extends AbsFragment<TaskDemoContract.TaskDemoPresenter> implements View.OnClickListener,
        TaskDemoContract.TaskDemoView {
    /**
     * TAG also serves as the arguments key under which the task is stored.
     */
    private static final String TAG = TaskDemoDetailFragment.class.getSimpleName();

    private TextView priceView;
    private TextView contentView;
    private Button applyButton;
    private ImageView logoView;
    private View dummyBgView;
    private TaskDetailSecBean taskDetail;
    private TextView contactServiceView;

    /**
     * One tracking position is shared by every click and exposure report on this screen.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1130L, 1001L);

    public static Fragment getInstance(TaskDetailSecBean taskDetail) {
        Bundle bundle = new Bundle();
        // The task is stored as Serializable arguments, so it is still available when the fragment
        // is recreated.
        bundle.putSerializable(TAG, taskDetail);
        Fragment fragment = new TaskDemoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            taskDetail = (TaskDetailSecBean) getArguments().getSerializable(TAG);
        }
        return inflater.inflate(R.layout.task_activity_detail_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected void initViews(View contentView) {
        // Without a task nothing can be shown, so the host activity is finished and the views stay
        // unbound. onStart and onResume check taskDetail for this reason.
        if (taskDetail == null) {
            ToastUtil.showShortStr("数据异常");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        new TaskDemoPresenterImpl(this);
        initToolbar(contentView);
        priceView = contentView.findViewById(R.id.price);
        this.contentView = contentView.findViewById(R.id.content);
        applyButton = contentView.findViewById(R.id.btn);
        logoView = contentView.findViewById(R.id.step_logo);
        dummyBgView = contentView.findViewById(R.id.dummy_bg);
        contactServiceView = contentView.findViewById(R.id.m_task_demo_detail_contact_service_tv);

        applyButton.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);
        showDemoDetail(taskDetail);
    }

    @Override
    public void showDemoDetail(TaskDetailSecBean task) {
        dummyBgView.setVisibility(View.GONE);
        taskDetail = task;
        if (!TextUtils.isEmpty(task.logoUrl)) {
            Glide.with(logoView).load(task.logoUrl).into(logoView);
        }
        // A payType of 1 shows the score in the accent colour; any other value shows the price in
        // c_ff8000.
        if (task.payType == 1) {
            priceView.setText(PriceUtil.getPrice(task.score, "青豆"));
            priceView.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            priceView.setTextColor(getResources().getColor(R.color.c_ff8000));
            priceView.setText(PriceUtil.getPrice(task.price, "元"));
        }

        // An empty appletTips selects the resource that takes only the applet name; otherwise the
        // resource that takes both the name and the tips is used.
        String tipsStr = TextUtils.isEmpty(task.appletTips) ? getString(R.string.demo_detail_tips, task.appletName) : getString(R.string.demo_detail_tips_b, task.appletName, task.appletTips);
        SpannableString styledText;
        // A playTime of 0 appends fixed text with no highlight.
        if (task.playTime == 0) {
            styledText = new SpannableString(tipsStr + "任意时间");
        } else {
            styledText = new SpannableString(tipsStr + task.playTime + "秒钟");
            // The span covers exactly the digits of playTime. For example, with a tipsStr of
            // length 20 and a playTime of 30, indices 20 to 22 are coloured and the unit text that
            // follows is not.
            styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_ff8000)),
                    tipsStr.length(), tipsStr.length() + Integer.toString(task.playTime).length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(styledText);
        contactServiceView.setText(
                new SpanUtils()
                .append("遇到问题, 你可以 ")
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.c_9c9c9c))
                .append("联系客服")
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .create());
        // Exposure is reported every time details are shown, in addition to the report in
        // onResume.
        reportExposure();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
    }

    @Override
    public void showDemoBtn(BaseResponse baseResponse, boolean jumpToApplet) {
        // On success the button is disabled, and its label depends on whether the check came from
        // a click (true) or from onStart (false). On failure, only a click-triggered check opens
        // the applet, because onStart passes false and so never navigates.
        if (baseResponse.getSuccess()) {
            applyButton.setText(jumpToApplet ? "已经试玩" : "试玩完成");
            applyButton.setEnabled(false);
        } else {
            if (jumpToApplet) {
                jumpToApplet();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The state check is skipped when there is no task or the user is logged out.
        if (taskDetail == null || LoginUtil.isLogout(getContext())) {
            return;
        }
        presenter.getDemoApplyState(taskDetail.taskBaseId, false);
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        if (R.id.btn == view.getId()) {
            // A logged-out user is sent to the login route instead of having the state checked.
            if (LoginUtil.isLogout(view.getContext())) {
                ToastUtil.showShortStr(com.obdatix.customer.task.R.string.should_login);
                RouteBuilder.newInstance("/me/login").navigation(view.getContext());
            } else {
                // Passing true makes a failed check open the applet, and positionThi 1 marks this
                // as the apply click.
                presenter.getDemoApplyState(taskDetail.taskBaseId, true);
                reportClick(trackPosition, 1);
            }
        } else if (R.id.m_task_demo_detail_contact_service_tv == view.getId()) {
            CustomerServiceUtil.getInstance().toMeiqia(getActivity());
            // positionThi 2 distinguishes the customer-service click from the apply click.
            reportClick(trackPosition, 2);
        }
    }

    private void initToolbar(View root) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The cast assumes that the host activity is an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // The toolbar's own title is cleared so that only the toolbarTitle view shows text.
        toolbar.setTitle("");
        setHasOptionsMenu(true);
        toolbar.setNavigationIcon(R.drawable.back_white);
        ((TextView) root.findViewById(R.id.toolbarTitle)).setText("小任务");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked(view);
            }
        });
    }

    final void onBackClicked(View v) {
        getActivity().finish();
    }

    private void jumpToApplet() {
        if (AppUtil.isWeixinAvilible(getContext())) {
            // Without midApplet there is no target to open, so the user sees a data error instead.
            if (taskDetail.midApplet == null) {
                ToastUtil.showShortStr("数据异常");
                return;
            }
            Gson gson = new Gson();
            // param holds a JSON list of key/value entries; it is parsed, changed and then written
            // back as JSON.
            List<JumpParamEntity> params = gson.fromJson(taskDetail.midApplet.param, new TypeToken<List<JumpParamEntity>>() {
            }.getType());
            for (JumpParamEntity param : params) {
                // Only the "path" entry is changed: the token and taskId are appended as a query
                // string. For example, a path of "pages/a" with taskId 42 becomes
                // "pages/a?token=<token>&taskId=42".
                if ("path".equals(param.key)) {
                    param.value += "?toke" +
                            "n=" + DBUtil.getToken(getContext()) + "&taskId=" + taskDetail.taskBaseId;
                }
            }

            taskDetail.midApplet.param = gson.toJson(params);
            RouteJumper.jump(getContext(), taskDetail.midApplet);
        } else {
            ToastUtil.showShortStr("请先安装微信哦~");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is skipped when initViews returned early because the task was missing.
        if (taskDetail != null) {
            reportExposure();
        }
    }

    private void reportClick(TrackPositionIdEntity trackPositionIdEntity, long positionThi) {
        if (trackPositionIdEntity != null) {
            // The id falls back to 0 when there is no task, so the report never dereferences a
            // null task.
            Long taskId = taskDetail == null ? 0 : taskDetail.taskBaseId;
            EventTracker.statisticTaskEventActionC(trackPositionIdEntity, positionThi, taskId);
            // The log mirrors the values that were sent, with event_type 2 marking a click.
            LogUtil.i("-->", "click: positionFir = " + trackPositionIdEntity.positionFir
                    + "\tpositionSec = " + trackPositionIdEntity.positionSec
                    + "\tpositionThi = " + positionThi + "\tevent_type = 2");
        }
    }

    private void reportExposure() {
        Long taskId = taskDetail == null ? 0 : taskDetail.taskBaseId;
        // Exposure always uses positionThi 1.
        EventTracker.statisticTaskEventActionP(trackPosition, 1, taskId);
    }
}
