/*
 * Drives one reading task through claim, timed read and payout. The presenter created in
 * onViewCreated answers through receiveSuccess, showReceived and showComplete. A logged-out user
 * first gets a login button, and onResume notices the login and claims the task then, so the claim
 * starts either in onViewCreated or later in onResume. taskApplyId stays 0 until a claim succeeds,
 * and together with finished it decides in giveUpIfUnfinished whether leaving releases the task.
 * The bottom button is the one control, relabelled and re-enabled at each stage.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskContract;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.presenter.TaskPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The news task: opening it claims it, the article is read for readTime seconds, then the reward
 * is taken. The pay result goes back to the list (key_task_pay_type, key_task_pay_count,
 * taskApplyId, taskBasePosition, taskBaseId). Leaving before taking it gives the task up.
 */
public class TaskNewsDetailFragment extends AbsFragment<TaskContract.Presenter> implements TaskContract.View2 {

    private static final String TAG = TaskNewsDetailFragment.class.getSimpleName();
    /**
     * Keys are the simple class name plus a suffix, e.g. TaskNewsDetailFragment_DETAIL;
     * onCreateView reads both back.
     */
    private static final String ARG_DETAIL = TAG + "_DETAIL";
    private static final String ARG_POSITION = TAG + "_POSITION";

    private TaskDetailSecBean taskDetail;
    private int taskBasePosition;
    /**
     * Stays 0 until receiveSuccess stores the claim id; giveUpIfUnfinished treats 0 as nothing to
     * release.
     */
    private long taskApplyId;
    /**
     * Set by showReceived or showComplete; once true, leaving no longer releases the task.
     */
    private boolean finished;
    private TextView bottomButton;
    private CountDownTimer readTimer;
    /**
     * True only while the login button is shown; onResume uses it to claim the task once after
     * login.
     */
    private boolean waitingLogin;

    /**
     * @param taskBasePosition the task's row in the list it was opened from, -1 when none
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, int taskBasePosition) {
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so TaskDetailSecBean has to implement it for this
        // to compile.
        bundle.putSerializable(ARG_DETAIL, taskDetail);
        bundle.putInt(ARG_POSITION, taskBasePosition);
        TaskNewsDetailFragment fragment = new TaskNewsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        taskDetail = (TaskDetailSecBean) getArguments().getSerializable(ARG_DETAIL);
        // A missing argument falls back to -1, the documented value for no row.
        taskBasePosition = getArguments().getInt(ARG_POSITION, -1);
        return inflater.inflate(R.layout.task_fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the presenter calls below and the button listeners that use presenter.
        new TaskPresenter(this);
        ((TextView) view.findViewById(R.id.task_detail_title_tv)).setText(taskDetail.title);
        view.findViewById(R.id.task_detail_back_iv).setOnClickListener(v -> {
            // The back arrow and the back key both go through giveUpIfUnfinished, so a claimed but
            // unrewarded task is released either way.
            giveUpIfUnfinished();
            getActivity().finish();
        });
        WebView webView = view.findViewById(R.id.task_news_web);
        // Setting a plain WebViewClient keeps link loads inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // An empty newsUrl leaves the page blank, but the claim and timer still run.
        if (!TextUtils.isEmpty(taskDetail.newsUrl)) {
            webView.loadUrl(taskDetail.newsUrl);
        }
        bottomButton = view.findViewById(R.id.task_detail_bottom_btn);
        // Disabled until the read timer finishes, so the reward cannot be asked for early.
        bottomButton.setEnabled(false);
        bottomButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            presenter.completeTask(taskApplyId, taskDetail.taskCode, taskDetail.vipCode);
        });
        // Logged out: the button is enabled and its listener replaced by the login route, so
        // completeTask cannot be reached until onResume puts the listener back.
        if (LoginUtil.isLogout(getContext())) {
            waitingLogin = true;
            bottomButton.setText("登录后阅读领奖励");
            bottomButton.setEnabled(true);
            bottomButton.setOnClickListener(v -> RouteBuilder.newInstance("/me/login").navigation(getContext()));
        } else {
            bottomButton.setText("正在领取任务...");
            presenter.receiveTask(taskDetail.taskBaseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from login; it repeats the logged-in setup from onViewCreated and clears
        // waitingLogin first, so a later resume does not claim again.
        if (waitingLogin && !LoginUtil.isLogout(getContext())) {
            waitingLogin = false;
            bottomButton.setEnabled(false);
            bottomButton.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                presenter.completeTask(taskApplyId, taskDetail.taskCode, taskDetail.vipCode);
            });
            bottomButton.setText("正在领取任务...");
            presenter.receiveTask(taskDetail.taskBaseId);
        }
    }

    @Override
    public void receiveSuccess(long taskApplyId) {
        this.taskApplyId = taskApplyId;
        // readTime is in seconds: readTime 30 gives a 30000 ms countdown with a tick each second;
        // the 1000L keeps the product a long.
        readTimer = new CountDownTimer(taskDetail.readTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0 while time is left: 29001 ms gives (29001 +
                // 999) / 1000 = 30.
                bottomButton.setText("再阅读" + ((millisUntilFinished + 999) / 1000) + "秒可领取奖励");
            }

            @Override
            public void onFinish() {
                bottomButton.setText("领取奖励");
                bottomButton.setEnabled(true);
            }
        };
        readTimer.start();
    }

    @Override
    public void showReceived() {
        // Already done: finished stops the release on exit, and the button stays disabled.
        finished = true;
        bottomButton.setText("你已完成过这篇阅读");
        bottomButton.setEnabled(false);
    }

    @Override
    public void showComplete() {
        finished = true;
        ToastUtil.showShortStr("奖励已发放");
        Intent data = new Intent();
        data.putExtra("key_task_pay_type", taskDetail.payType);
        // payType 1 reports score as the amount; any other type reports price.
        data.putExtra("key_task_pay_count", taskDetail.payType == 1 ? taskDetail.score : taskDetail.price);
        data.putExtra("taskApplyId", taskApplyId);
        data.putExtra("taskBasePosition", taskBasePosition);
        data.putExtra("taskBaseId", taskDetail.taskBaseId);
        // The list reads these extras to update the row at taskBasePosition.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * The host passes its key events here; the back key gives an unfinished task up and lets the
     * host close.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            giveUpIfUnfinished();
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * Releases only a task that was claimed (taskApplyId not 0) and is neither rewarded nor
     * already done.
     */
    private void giveUpIfUnfinished() {
        if (taskApplyId != 0 && !finished) {
            presenter.releaseTask(taskApplyId, taskDetail.taskCode, taskDetail.vipCode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // readTimer is null when no claim succeeded; cancelling stops onTick and onFinish from
        // touching the destroyed button.
        if (readTimer != null) {
            readTimer.cancel();
        }
    }
}
