/*
 * Shows upcoming sign tasks fetched through c.getInstance(...).getSignListAsync with an h
 * callback. The callback sorts the returned AdData by date string and wraps each non-null item in
 * a TaskBean. It hands the list to onTaskListLoaded, which switches to the UI thread and picks one
 * of three views. A null list shows the no-network view, an empty list shows the no-data view, and
 * anything else fills the adapter. Reloads come from the initial post, every onResume, swipe
 * refresh, a tap on the empty view, and an MDCuidEvent from the event bus. Item clicks need a
 * login and a non-empty TaskCpaConfig.cuid. Only tasks dated today reach
 * TaskCpaConfig.clickIntegralTask.
 */
package com.obdatix.customer.task.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mdad.sdk.mdsdk.c;
import com.mdad.sdk.mdsdk.h;
import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListAdapter;
import com.obdatix.customer.task.helper.TaskCpaConfig;
import com.obdatix.customer.task.entity.MDCuidEvent;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.qeventbus.EventBusLocator;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 任务预告列表
 */
@Route(path = "/smallTask/demo_task_pre")
public class PreviewTaskListActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, Consumer {
    private static final String simpleName = PreviewTaskListActivity.class.getSimpleName();
    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private WrapLinearLayoutManager layoutManager;
    private View nullDataLayout;
    private TaskListAdapter adapter;
    private QtsEmptyView emptyView;
    private TaskCpaConfig integralTaskHelper;

    /**
     * Guards only onRefresh; the direct loadSignList calls in initView and onResume bypass it.
     * hideProgress clears it when any load finishes.
     */
    private boolean isLoading = false;
    /**
     * Both values go to getSignListAsync. pageIndex is only ever set to 1 here and load-more is
     * off, so each load asks for the first page of up to 50 items.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    private List<TaskBean> taskList = new ArrayList<>();
    private TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1119L, 1001L);

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_pre_task_list;
    }

    @Override
    protected void initView() {
        setTitle("任务预告");

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.rv_task_common);
        nullDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);

        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over taskList itself, so the list's contents must change in place
        // and be followed by notifyDataSetChanged to show up.
        adapter = new TaskListAdapter(this, taskList, 3);
        adapter.setTrackPositionIdEntity(trackBean);
        adapter.setIsVisiable(true);
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onWeChatTaskClick(TaskBean taskBean, int mFromType) {
            }

            @Override
            public void onMDTaskClick(AdData data, boolean isCompleted, int tag) {
                if (LoginUtil.isLogout(PreviewTaskListActivity.this)) {
                    RouteBuilder.newInstance("/me/login").navigation();
                    return;
                }
                // An empty cuid blocks the click with a wait message. The MDCuidEvent handled in
                // accept triggers a reload once the id arrives.
                if (TextUtils.isEmpty(TaskCpaConfig.cuid)) {
                    ToastUtil.showCustomizeToast(PreviewTaskListActivity.this, "正在更新数据中，请稍等一下哦~");
                    return;
                }
                // Builds today's date as a yyyy-MM-dd string in the default time zone; adding 0
                // days leaves the calendar unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 0);
                String dateStr = sdf.format(calendar.getTime());
                // The comparison is an exact string match, so the task's date must use the same
                // yyyy-MM-dd form to count as today.
                if (dateStr.equals(data.getDate())) {
                    // The helper is created lazily on the first same-day click and kept for
                    // onResume and onDestroy.
                    if (integralTaskHelper == null) {
                        integralTaskHelper = new TaskCpaConfig(PreviewTaskListActivity.this);
                    }
                    // 1119 is the same id as the first value in trackBean.
                    integralTaskHelper.clickIntegralTask(data, 1119);
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date;
                    // A null or unparsable date throws and is swallowed, so the click then does
                    // nothing visible.
                    try {
                        date = formatter.parse(data.getDate());
                        String tStr = TimeUtil.getTaskTimeFormatText(date);
                        // No toast is shown when the formatter returns an empty text.
                        if (!TextUtils.isEmpty(tStr)) {
                            ToastUtil.showCustomizeToast(PreviewTaskListActivity.this, "该任务" + tStr + "才能领取哦");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMore(false);

        emptyView.setOnClickListener(this::onNullDataClick);
        // Posted so the spinner and first load start on a later UI loop pass, after initView
        // returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadSignList();
            }
        });
        // Registered under simpleName so accept receives bus events; onDestroy unregisters with
        // the same tag.
        EventBusLocator.getEventBus().register(this, simpleName);
    }

    final void onNullDataClick(View view) {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the first same-day task click creates the helper.
        if (integralTaskHelper != null) {
            integralTaskHelper.onResume();
        }
        // The adapter is set in initView, so in practice every resume shows the spinner and
        // reloads the list.
        if (adapter != null) {
            adapter.setIsVisiable(true);
            swipeRefreshLayout.setRefreshing(true);
            loadSignList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the adapter as not visible while paused; onResume sets it back to true.
        if (adapter != null) {
            adapter.setIsVisiable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (integralTaskHelper != null) {
            integralTaskHelper.onDestory();
        }
        EventBusLocator.getEventBus().unregister(this, simpleName);
    }

    public void showProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideProgress() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing the flag here lets the next onRefresh start a new load.
        isLoading = false;
    }

    @Override
    public void onRefresh() {
        // A refresh requested while one is running is dropped rather than queued.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            loadSignList();
        }
    }

    private void loadSignList() {
        c.getInstance(PreviewTaskListActivity.this).getSignListAsync(PreviewTaskListActivity.this, new h() {
            @Override
            public void onLoadAdSuccess(List<AdData> adlists) {
                List<TaskBean> result = new ArrayList<>();
                if (!CollectionUtil.isEmpty(adlists)) {
                    // Sorts in place by plain string order of the dates, which for yyyy-MM-dd
                    // strings is chronological. A pair where either date is null or empty compares
                    // as equal.
                    Collections.sort(adlists, new Comparator<AdData>() {
                        @Override
                        public int compare(AdData lhs, AdData rhs) {
                            if (lhs != null && !TextUtils.isEmpty(lhs.getDate()) && rhs != null && !TextUtils.isEmpty(rhs.getDate())) {
                                return lhs.getDate().compareTo(rhs.getDate());
                            }
                            return 0;
                        }
                    });
                    for (AdData data : adlists) {
                        if (data == null) {
                            continue;
                        }
                        TaskBean taskBean = new TaskBean();
                        taskBean.adData = data;
                        taskBean.category = 5;
                        result.add(taskBean);
                    }
                }
                // An SDK list with no non-null items still yields an empty result, which ends up
                // in noData.
                onTaskListLoaded(result);
            }

            @Override
            public void onLoadAdFailure() {
                // Null marks a failure, and onTaskListLoaded turns it into the no-network view
                // instead of the empty-data view.
                onTaskListLoaded(null);
            }

            @Override
            public void onAdEmpty() {
                onTaskListLoaded(new ArrayList<TaskBean>());
            }
        }, pageIndex, pageSize);
    }

    private void onTaskListLoaded(final List<TaskBean> tasks) {
        // The SDK callbacks may arrive off the main thread; all view changes below are routed
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                // Example: failure gives null, then a toast and noNet. An empty list gives noData.
                // Three items give initTaskList with isFirst true.
                if (tasks == null) {
                    ToastUtil.showShortStr("数据请求一次，请稍后重试");
                    noNet();
                } else if (CollectionUtil.isEmpty(tasks)) {
                    noData();
                } else {
                    initTaskList(tasks, true);
                }
            }
        });
    }

    /**
     * 任务列表
     */
    public void initTaskList(List<TaskBean> offlineAdBeens, boolean isFirst) {
        // Hides the placeholder before deciding; an empty list brings it back through noData.
        nullDataLayout.setVisibility(View.GONE);
        if (CollectionUtil.isEmpty(offlineAdBeens)) {
            noData();
        } else {
            // Clears and refills the shared adapter list in place so the adapter sees the new
            // contents.
            taskList.clear();
            // The only caller passes true, so load-more stays off on this screen.
            if (isFirst) {
                recyclerView.setLoadMore(false);
            } else {
                recyclerView.setLoadMore(true);
            }
            taskList.addAll(offlineAdBeens);
            recyclerView.notifyDataSetChanged();
        }
    }

    /**
     * Shows the retry-capable placeholder and empties the list. Tapping the empty view calls
     * onNullDataClick, which triggers onRefresh.
     */
    public void noNet() {
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
        taskList.clear();
        recyclerView.notifyDataSetChanged();
    }

    /**
     * Same as noNet except for the title and image.
     */
    public void noData() {
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        emptyView.showButton(true);
        taskList.clear();
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void accept(Object o) throws Exception {
        // Any other event object on the bus is ignored.
        if (o instanceof MDCuidEvent) {
            onRefresh();
        }
    }
}
