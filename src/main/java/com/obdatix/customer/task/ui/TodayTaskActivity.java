/*
 * Pages through today's tasks; pageNum decides in setTaskList whether a page replaces or extends
 * tasks. Failures are shown by an ErrorFragment placed in task_today_root whose retry calls
 * reload, and the next successful page removes it again. errorFragment is kept between failures,
 * so repeated errors reuse one instance.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListAdapter;
import com.obdatix.customer.task.contract.TodayTaskContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import com.obdatix.customer.task.presenter.TodayTaskPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks published today, paged; a failed load shows the error page with a retry.
 */
@Route(path = "/smallTask/today_task")
public class TodayTaskActivity extends AbsBackActivity<TodayTaskContract.Presenter> implements TodayTaskContract.View2 {

    private static final int PAGE_SIZE = 20;

    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View nullDataLayout;
    private QtsEmptyView emptyView;
    private ErrorFragment errorFragment;
    /**
     * Handed to TaskListAdapter as its data; changed here and then notified.
     */
    private final List<TaskBean> tasks = new ArrayList<>();
    /**
     * Pages start at 1; load-more raises it before asking.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_today_task;
    }

    @Override
    protected void initView() {
        setTitle("今日上新");
        new TodayTaskPresenter(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.rv_task_common);
        nullDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        TaskListAdapter adapter = new TaskListAdapter(this, tasks, 0);
        adapter.setIsVisiable(true);
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onWeChatTaskClick(TaskBean task, int position) {
                // Clicks go through openTask.
                openTask(task);
            }

            @Override
            public void onMDTaskClick(AdData adData, boolean isCompleted, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            presenter.getTaskList(pageNum, PAGE_SIZE);
        });
        reload();
    }

    private void reload() {
        pageNum = 1;
        presenter.getTaskList(pageNum, PAGE_SIZE);
    }

    private void openTask(TaskBean task) {
        // A nonzero id marks a mini-program task; it opens only when the app is installed and
        // never falls through to the detail route.
        if (task.id != 0) {
            if (AppUtil.isWeixinAvilible(this)) {
                JumpUtil.jumpToWXMini(this, task.miniProgramId, task.jumpUrl, task.appId);
            } else {
                ToastUtil.showShortStr("请先安装微信哦~");
            }
            return;
        }
        // Other tasks open the detail route with taskBaseId in a bundle.
        Bundle bundle = new Bundle();
        bundle.putLong("taskBaseId", task.taskBaseId);
        RouteBuilder.newInstance("/smallTask/detail").withBundle(bundle).navigation(this);
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setTaskList(TodaySmallTaskEntity page) {
        // A successful load removes a shown error page before drawing rows;
        // commitAllowingStateLoss lets this run even after the state has been saved.
        if (errorFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
            errorFragment = null;
        }
        if (pageNum == 1) {
            tasks.clear();
        }
        if (page != null && page.results != null) {
            tasks.addAll(page.results);
        }
        // A null page ends paging.
        recyclerView.setLoadMore(page != null && !page.isEnd);
        recyclerView.notifyDataSetChanged();
        // The empty layout follows the whole list, so it shows only when no rows are held at all.
        nullDataLayout.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        if (tasks.isEmpty()) {
            emptyView.setTitle("今天还没有新任务，晚点再来看看吧");
            emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
            emptyView.showButton(false);
        }
    }

    @Override
    public void showErrorFrag(int status) {
        // Reused across failures; its status and retry listener are set again each time.
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        errorFragment.setListener(this::reload);
        // replace swaps any fragment in task_today_root for this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.task_today_root, errorFragment).commitAllowingStateLoss();
    }
}
