/*
 * Pages through the user's claimed tasks of one listType with SignTaskListPresenter, 20 per page,
 * into taskList, which the TaskListAdapter shows. onRefresh and onLoadMore start a request only
 * while isLoading is false, and hideProgress clears it again; showResult and badNet use pageNum to
 * decide whether a page replaces the list or extends it. The root view is kept when the view is
 * recreated, so the list and its paging state last as long as the fragment. A BroadcastReceiver,
 * registered from onCreate to onDestroy, reloads from page 1 on UPDATE_SIGN_TASK_FRAGMENT.
 */
package com.obdatix.customer.task.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListAdapter;
import com.obdatix.customer.task.contract.SignTaskListContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.presenter.SignTaskListPresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of "my tasks": the user's claimed tasks in one state, paged; a tap opens the claimed
 * task's detail. Reloads when a task screen broadcasts UPDATE_SIGN_TASK_FRAGMENT.
 */
public class SignTaskFragment extends AbsFragment<SignTaskListContract.SignTaskListPresenter>
        implements SignTaskListContract.SignTaskListView, SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreListener {

    private static final String ARG_LIST_TYPE = "LIST_TYPE";
    private static final String ARG_CATEGORY_TAG = "CATEGORY_TAG";
    private static final int PAGE_SIZE = 20;

    private View rootView;
    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View nullDataLayout;
    private QtsEmptyView emptyView;
    private TaskListAdapter adapter;
    private final List<TaskBean> taskList = new ArrayList<>();
    private int listType;
    private int pageNum = 1;
    private boolean isLoading;
    private BroadcastReceiver refreshReceiver;

    /**
     * @param listType    1 to submit, 2 in review, 3 ended
     * @param categoryTag the task category shown, -1 for all
     */
    public static SignTaskFragment newInstance(int listType, int categoryTag) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LIST_TYPE, listType);
        bundle.putInt(ARG_CATEGORY_TAG, categoryTag);
        SignTaskFragment fragment = new SignTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout, presenter and first load are created only once; later calls reuse rootView
        // and detach it from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_activity_pre_task_list, container, false);
            listType = getArguments().getInt(ARG_LIST_TYPE);
            // A missing category tag falls back to -1, meaning all categories.
            new SignTaskListPresenter(this, getArguments().getInt(ARG_CATEGORY_TAG, -1));
            initViews(rootView);
            onRefresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View layout) {
        swipeRefreshLayout = layout.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = layout.findViewById(R.id.rv_task_common);
        nullDataLayout = layout.findViewById(R.id.lay_null_data);
        emptyView = layout.findViewById(R.id.empty);
        emptyView.setOnClickListener(v -> onRefresh());
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        adapter = new TaskListAdapter(getActivity(), taskList, 0);
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onWeChatTaskClick(TaskBean task, int position) {
                // A tap opens the claimed task's detail by both its claim id and its task id.
                RouteBuilder.newInstance("/smallTask/signDetail")
                        .withLong("taskApplyId", task.taskApplyId)
                        .withLong("taskBaseId", task.taskBaseId)
                        .navigation(getActivity());
            }

            @Override
            public void onMDTaskClick(AdData adData, boolean isCompleted, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh();
            }
        };
        // Registered on the activity in onCreate, before any view or presenter exists; onRefresh's
        // presenter check covers a broadcast that arrives before onCreateView.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("UPDATE_SIGN_TASK_FRAGMENT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onRefresh() {
        // The presenter is null until the first onCreateView, and a refresh asked for then is
        // dropped rather than queued.
        if (!isLoading && presenter != null) {
            isLoading = true;
            // Page 1 tells showResult to replace the list instead of appending to it.
            pageNum = 1;
            presenter.getSignTaskListTask(pageNum, PAGE_SIZE, listType);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // pageNum moves ahead before the request; badNet moves it back if that page fails.
            pageNum++;
            presenter.getSignTaskListTask(pageNum, PAGE_SIZE, listType);
        }
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
        // Clearing isLoading here is what lets the next refresh or load-more go ahead.
        isLoading = false;
        super.hideProgress();
    }

    @Override
    public void showResult(BaseResponse<TaskListBean> response) {
        TaskListBean page = response == null ? null : response.getData();
        if (pageNum == 1) {
            taskList.clear();
        }
        if (page != null && page.results != null) {
            taskList.addAll(page.results);
        }
        // Load-more is offered only when a page arrived and isEnd is false; a null response or
        // page stops further paging.
        recyclerView.setLoadMore(page != null && !page.isEnd);
        recyclerView.notifyDataSetChanged();
        // The empty message shows only when the whole list is empty, e.g. page 1 coming back with
        // no results.
        if (taskList.isEmpty()) {
            nullDataLayout.setVisibility(View.VISIBLE);
            emptyView.setTitle("还没有任务哦，去任务大厅看看吧");
            emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
            emptyView.showButton(false);
        } else {
            nullDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void badNet() {
        // A failed later page leaves the list as it is and asks for the same page next time.
        if (pageNum > 1) {
            pageNum--;
            return;
        }
        // A failed first page empties the list and shows the network error with its button; the
        // empty view's click handler from initViews retries through onRefresh.
        taskList.clear();
        recyclerView.notifyDataSetChanged();
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }
}
