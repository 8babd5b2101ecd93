/*
 * Lists the tasks of one tag page by page, with pageNum as the cursor shared by the load-more
 * listener, reload and the presenter callbacks. reload and pull-to-refresh go back to page 1,
 * while load-more raises pageNum before asking for the next page. Each callback checks pageNum to
 * tell a first page, which replaces the list, from a later one, which appends, ends paging or
 * rolls back. Tapping a task opens either a mini program or the task detail route.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListAdapter;
import com.obdatix.customer.task.contract.TaskTagContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.presenter.TaskTagPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one tag (extras tagId and title), paged.
 */
@Route(path = "/smallTask/tag_list")
public class TaskTagListActivity extends AbsBackActivity<TaskTagContract.Presenter> implements TaskTagContract.View2 {

    private static final int PAGE_SIZE = 20;

    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View nullDataLayout;
    private QtsEmptyView emptyView;
    /**
     * Handed to TaskListAdapter as its data; the callbacks change it in place and then notify the
     * recycler view.
     */
    private final List<TaskBean> tasks = new ArrayList<>();
    private long tagId;
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_pre_task_list;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to tagId 0 and an empty title, which becomes the default title
        // below.
        tagId = RouteParamParser.parse(extras, "tagId", 0L);
        String title = RouteParamParser.parse(extras, "title", "");
        setTitle(TextUtils.isEmpty(title) ? "任务" : title);
        new TaskTagPresenter(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.rv_task_common);
        nullDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);
        // Tapping the empty or error view loads page 1 again.
        emptyView.setOnClickListener(v -> reload());
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        TaskListAdapter adapter = new TaskListAdapter(this, tasks, 0);
        adapter.setIsVisiable(true);
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onWeChatTaskClick(TaskBean task, int position) {
                // A nonzero id marks a mini-program task, which is opened only when the app is
                // installed; otherwise the detail route gets taskBaseId.
                if (task.id != 0) {
                    if (AppUtil.isWeixinAvilible(TaskTagListActivity.this)) {
                        JumpUtil.jumpToWXMini(TaskTagListActivity.this, task.miniProgramId, task.jumpUrl, task.appId);
                    } else {
                        ToastUtil.showShortStr("请先安装微信哦~");
                    }
                } else {
                    RouteBuilder.newInstance("/smallTask/detail").withLong("taskBaseId", task.taskBaseId)
                            .navigation(TaskTagListActivity.this);
                }
            }

            @Override
            public void onMDTaskClick(AdData adData, boolean isCompleted, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(() -> {
            // pageNum moves ahead before the request; showNoNetLayout moves it back if that page
            // fails.
            pageNum++;
            presenter.queryTaskList(pageNum, PAGE_SIZE, tagId);
        });
        reload();
    }

    private void reload() {
        pageNum = 1;
        presenter.queryTaskList(pageNum, PAGE_SIZE, tagId);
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
    public void showTaskList(List<TaskBean> list, boolean isEnd) {
        nullDataLayout.setVisibility(View.GONE);
        // Page 1 replaces the list; later pages append.
        if (pageNum == 1) {
            tasks.clear();
        }
        tasks.addAll(list);
        // isEnd turns load-more off, so no further page is asked for.
        recyclerView.setLoadMore(!isEnd);
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void showNoDataLayout() {
        // An empty later page only ends paging and keeps the rows already shown.
        if (pageNum > 1) {
            recyclerView.setLoadMore(false);
            return;
        }
        tasks.clear();
        recyclerView.notifyDataSetChanged();
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        emptyView.showButton(false);
    }

    @Override
    public void showNoNetLayout() {
        // A failed later page undoes the increment and re-enables load-more, so the next scroll
        // asks for the same page again: a failure on page 3 leaves pageNum at 2.
        if (pageNum > 1) {
            pageNum--;
            recyclerView.setLoadMore(true);
            return;
        }
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }
}
