/*
 * Route entry for a task's detail page. It reads ids and flags from the intent extras, asks
 * TaskDetailPresenter for the task, and then swaps in one of four detail fragments chosen by the
 * task's category, or a retryable error view. Every fragment is added under the same TAG, so
 * onKeyDown can find the current one and hand key events to a news fragment. onActivityResult
 * forwards results to every attached fragment.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskDetailContract;
import com.obdatix.customer.task.presenter.TaskDetailPresenter;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

@Route(path = "/smallTask/detail")
public class TaskDetailContainerActivity extends AbsBackActivity<TaskDetailContract.TaskDetailPresenter>
        implements TaskDetailContract.TaskDetailView {
    private static final String TAG = TaskDetailContainerActivity.class.getSimpleName();

    /**
     * This public key names the activity-id entry in the route extras.
     */
    public static final String ACTIVITY_ID_KEY = "activityId";

    private FragmentManager fragmentManager;
    private View toolbarView;
    private View defaultView;
    private QtsEmptyView emptyView;

    private long taskBaseId;
    private long activityId;
    /**
     * -1 means that no position was passed.
     */
    private int taskBasePosition = -1;
    private boolean isEditTask;
    private String activityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.user_task_detail_container;
    }

    @Override
    protected void initView() {
        new TaskDetailPresenter(this);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to load, so the activity shows an error and closes.
        if (null == extras) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        toolbarView = findViewById(R.id.common_toolbar);
        setTitle("小任务");
        setBackIcon(R.drawable.back_dark);
        defaultView = findViewById(R.id.default_view);
        emptyView = findViewById(R.id.empty);
        // The third argument is the fallback used when a key is absent: 0 for the ids, -1 for the
        // position and false for the edit flag.
        taskBaseId = RouteParamParser.parse(extras, "taskBaseId", 0);
        activityId = RouteParamParser.parse(extras, ACTIVITY_ID_KEY, 0);
        taskBasePosition = RouteParamParser.parse(extras, "taskBasePosition", -1);
        isEditTask = RouteParamParser.parse(extras, "is_edit_task", false);

        // fragmentManager must be set before the request is made, because the response path uses
        // it in toFragment.
        fragmentManager = getSupportFragmentManager();
        presenter.getTaskDetail(taskBaseId);
    }

    @Override
    public void showTaskDetail(TaskDetailSecBean taskDetail) {
        // Categories 0 to 3 map to the screenshot, demo, answer and news fragments. Each one hides
        // the container's toolbar and default view, and any other category gets the error view.
        if (0 == taskDetail.category) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(ScreenshotTaskDetailFragment.getInstance(taskDetail, activityId, isEditTask));
        } else if (1 == taskDetail.category) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskDemoDetailFragment.getInstance(taskDetail));
        } else if (2 == taskDetail.category) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskAnswerDetailFragment.getInstance(taskDetail, activityId, activityTitle));
        } else if (3 == taskDetail.category) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskNewsDetailFragment.getInstance(taskDetail, taskBasePosition));
        } else {
            showBad();
        }
    }

    @Override
    public void showBad() {
        emptyView.setImage(R.drawable.no_net);
        emptyView.setTitle("");
        emptyView.setButtonText("加载失败，再试试");
        emptyView.showButton(true);
        defaultView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * The retry reuses the taskBaseId read in initView.
     */
    final void onRetryClick(View v) {
        presenter.getTaskDetail(taskBaseId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to each attached fragment so that the hosted detail fragment
        // receives them.
        if (null != fragmentManager.getFragments()) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // Only a news fragment handles keys itself, and its return value decides whether the event
        // is consumed.
        return fragment instanceof TaskNewsDetailFragment ? ((TaskNewsDetailFragment) fragment).onKeyDown(keyCode, event) :
                super.onKeyDown(keyCode, event);
    }

    public void toFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing under the same tag keeps at most one detail fragment in the container.
        // commitAllowingStateLoss lets the presenter callback commit even after the state has been
        // saved.
        transaction.replace(R.id.lay_detail_container, fragment, TAG);
        transaction.commitAllowingStateLoss();
    }
}
