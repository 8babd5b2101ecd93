/*
 * Shows a paged, pull-to-refresh list of tasks, with the presenter class and tracking position
 * picked from the category, page type, position and tab flag in the arguments bundle. onCreate
 * reads the arguments, onCreateView inflates the layout once and keeps it, and initViews creates
 * the presenter and asks for page 1. The presenter answers through initTaskList, noData, noNet,
 * showProgress and hideProgress. pageIndex and isLoading are shared by refresh, load-more and
 * those callbacks, so refresh and load-more are skipped while a request is in flight. Broadcasts,
 * an event-bus event and a return from WeChat all start a refresh.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListAdapter;
import com.obdatix.customer.task.contract.TaskListContract;
import com.obdatix.customer.task.helper.TaskCpaConfig;
import com.obdatix.customer.task.presenter.AdTaskListPresenter;
import com.obdatix.customer.task.presenter.TaskListPresenter;
import com.obdatix.customer.task.presenter.TaskListPresenter2;
import com.obdatix.customer.task.entity.MDCuidEvent;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.qeventbus.EventBusLocator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends AbsFragment<TaskListContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener
        , LoadMoreRecyclerView.OnLoadMoreListener, TaskListContract.TaskListView2, Consumer<Object> {
    private static final String TAG = TaskListFragment.class.getName();
    /**
     * Argument keys are prefixed with the class name; the task type itself is stored under TAG,
     * with no suffix.
     */
    private static final String ARG_IS_TAB = TAG + "IS_TAB";
    private static final String ARG_SHOW_REFRESH_PROGRESS = TAG + "SHOW_REFRESH_PROGRESS";
    private static final String ARG_POSITION = TAG + "_POSITION";
    private static final String ARG_CATEGORY = TAG + "_CATEGORY";
    private static final String ARG_PAGE = TAG + "PAGE";
    /**
     * Read from the arguments; picks the tracking position for categories 0 and 3 and hides the
     * tips view.
     */
    private boolean isTab = false;
    /**
     * Defaults to true; when false, the swipe gesture is disabled and showProgress never shows the
     * spinner.
     */
    private boolean refreshEnabled = true;
    private View rootView;
    private int emptyState = View.GONE;
    private View nullDataLayout;
    private WrapLinearLayoutManager layoutManager;
    /**
     * Built in onCreate and handed to the adapter; stays null for any category outside 0 to 4.
     */
    private TrackPositionIdEntity trackPosition;
    private ImageView tipsArrowA;
    private ImageView tipsArrowB;
    private List<KVBean> kvBeans;

    /**
     * The demo popup on screen, if any; shown again in onStart, dismissed in onStop and set to
     * null by its close listener.
     */
    private com.obdatix.customer.task.component.popupwindow.DemoPopupWindow demoPopup;

    private QtsEmptyView emptyView;
    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private TaskListAdapter adapter;
    /**
     * Whether the last response said more pages exist; restores the load-more state when initViews
     * runs on already loaded data.
     */
    private boolean hasMore;
    /**
     * The same list instance is given to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    private List<TaskBean> taskList;
    /**
     * One-based page counter; page 1 means replace the list, any higher page means append.
     */
    private int pageIndex = 1;

    private int pageSize = 20;
    public int taskType;
    private int position;
    private int category;
    private int pageType;

    /**
     * Set by onRefresh and onLoadMore, cleared only in hideProgress; also holds back
     * updateVisibility while set.
     */
    private boolean isLoading = false;
    /**
     * Becomes true at the end of the first initViews, so the presenter and list are created only
     * once per view build.
     */
    private boolean isDataLoaded;
    /**
     * Set when a WeChat mini program is opened and consumed by the next onResume.
     */
    private boolean pendingWeChatReturn;

    private static final int DEFAULT_INT = 0;

    private RefreshReceiver refreshReceiver;
    private TaskFinishReceiver finishReceiver;

    /**
     * Created lazily on the first ad task click; it gets onResume and destroy calls from this
     * fragment.
     */
    private TaskCpaConfig integralTaskHelper;
    /**
     * @param taskType 任务列表类型
     * @param position 任务位置
     */
    public static TaskListFragment newInstance(int taskType, int position) {
        // Category and page type are both 0, and no tab or refresh flags are stored, so onCreate
        // uses refresh enabled and not a tab.
        return newInstance(taskType, position, DEFAULT_INT,DEFAULT_INT);
    }

    public static TaskListFragment newInstance(int taskType, int position, int category, int page, boolean isTab, boolean showRefreshProgress) {
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(getInstanceBundle(taskType, position, category, page, isTab, showRefreshProgress));
        return fragment;
    }

    public static TaskListFragment newInstance(int taskType, int position, int category, int page) {
        TaskListFragment fragment = new TaskListFragment();
        fragment.setArguments(getInstanceBundle(taskType, position, category, page));
        return fragment;
    }

    /**
     * Adds the two boolean flags on top of the four-int bundle.
     */
    public static Bundle getInstanceBundle(int taskType, int position, int category, int page, boolean isTab, boolean showRefreshProgress) {
        Bundle args = getInstanceBundle(taskType, position, category, page);
        args.putBoolean(ARG_SHOW_REFRESH_PROGRESS, showRefreshProgress);
        args.putBoolean(ARG_IS_TAB, isTab);
        return args;
    }

    public static Bundle getInstanceBundle(int taskType, int position, int category, int page) {
        Bundle args = new Bundle();
        args.putInt(TAG, taskType);
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_CATEGORY, category);
        args.putInt(ARG_PAGE, page);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every int stays 0, refresh stays enabled and isTab stays false.
        Bundle args = getArguments();
        if (args != null) {
            taskType = args.getInt(TAG);
            position = args.getInt(ARG_POSITION);
            category = args.getInt(ARG_CATEGORY);
            pageType = args.getInt(ARG_PAGE);
            refreshEnabled = args.getBoolean(ARG_SHOW_REFRESH_PROGRESS, true);
            isTab = args.getBoolean(ARG_IS_TAB, false);
        }

        // Caps position at 20. For example, position 25 gives 20, so a non-tab category 0 list
        // gets 1091 + 20 = 1111; position 3 gives 1094.
        int positionID = position <= 20 ? position : 20;
        // Category 2 picks its fixed value from pageType 1 rather than from isTab. Categories 1
        // and 4 ignore position.
        if (1 == category) {
            trackPosition = new TrackPositionIdEntity(1116L, 1001L);
        } else if (4 == category) {
            trackPosition = new TrackPositionIdEntity(1118L, 1001L);
        } else if (0 == category) {
            if (isTab) {
                trackPosition = new TrackPositionIdEntity(1121L, 1001L);
            } else {
                trackPosition = new TrackPositionIdEntity(1091L + positionID, 1001L);
            }
        } else if (2 == category) {
            if (1 == pageType) {
                trackPosition = new TrackPositionIdEntity(1155L, 1001L);
            } else {
                trackPosition = new TrackPositionIdEntity(1151L + positionID, 1001L);
            }
        } else if (3 == category) {
            if (isTab) {
                trackPosition = new TrackPositionIdEntity(1122L, 1001L);
            } else {
                trackPosition = new TrackPositionIdEntity(1161L + positionID, 1001L);
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance and reused after onDestroyView, so
        // the list and adapter survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_fragment_task_list, container, false);
            initViews(rootView);
        }
        // A reused view may still be attached to its old parent; adding it again without removing
        // it would make the framework throw IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers categories 0 to 4. The null check keeps the receiver from being registered twice
        // when the view is rebuilt, because it is unregistered only in onDestroy.
        if ((1 == category || 4 == category || 3 == category || 2 == category || 0 == category) && refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_SIGN_TASK_FRAGMENT");
            try {
                // Registration errors are printed and swallowed, so the fragment keeps working
                // without the refresh broadcast.
                getActivity().registerReceiver(refreshReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only category 3 listens for the single-item finished broadcast handled by
        // TaskFinishReceiver.
        if (3 == category && finishReceiver == null) {
            finishReceiver = new TaskFinishReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_SIGN_TASK_ITEM_FRAGMENT");
            try {
                getActivity().registerReceiver(finishReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registered under TAG so that accept receives bus events; the matching unregister is in
        // onDestroy.
        EventBusLocator.getEventBus().register(this, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from a mini program in categories 1, 2 or 3, broadcasts the refresh
        // action, which every registered RefreshReceiver, this one included, turns into onRefresh.
        if ((1 == category || 3 == category || 2 == category) && pendingWeChatReturn) {
            pendingWeChatReturn = false;
            BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
        }
        // Category 4 does not push the visibility hint to the adapter on resume.
        if (4 != category) {
            updateVisibility();
        }
        if (integralTaskHelper != null) {
            integralTaskHelper.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A popup dismissed in onStop is shown again at the top of the window when the fragment
        // restarts.
        if (demoPopup != null) {
            demoPopup.showAtLocation(getView().getRootView(), Gravity.TOP, 0, 0);
            demoPopup.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (demoPopup != null) {
            demoPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paging starts again from the first page after the view is torn down.
        pageIndex = 1;
        isDataLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (demoPopup != null) {
            demoPopup.dismiss();
        }
        // Unregistering a receiver that is not registered throws; the error is logged and not
        // passed on.
        try {
            if (refreshReceiver != null) {
                getActivity().unregisterReceiver(refreshReceiver);
            }
            if (finishReceiver != null) {
                getActivity().unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            android.util.Log.e("unrigister", "广播未注册");
        }
        if (integralTaskHelper != null) {
            integralTaskHelper.onDestory();
        }
        // Must use the same TAG as the register call in onViewCreated.
        EventBusLocator.getEventBus().unregister(this, TAG);
    }

    private void initViews(View layout) {
        swipeRefreshLayout = layout.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Disables pull-to-refresh when the arguments asked for no refresh progress.
        swipeRefreshLayout.setEnabled(refreshEnabled);
        recyclerView = layout.findViewById(R.id.rv_task_common);
        nullDataLayout = layout.findViewById(R.id.lay_null_data);
        emptyView = layout.findViewById(R.id.empty);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new WrapLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        tipsArrowA = layout.findViewById(R.id.tips_arrow_a);
        tipsArrowB = layout.findViewById(R.id.tips_arrow_b);
        com.obdatix.customer.task.util.DrawableUtil.getDrawable(getContext(), R.color.c_ff8000, tipsArrowA.getDrawable());
        com.obdatix.customer.task.util.DrawableUtil.getDrawable(getContext(), R.color.c_ff8000, tipsArrowB.getDrawable());
        // The tips row with its two tinted arrows is shown only for category 3 outside a tab.
        layout.findViewById(R.id.tips).setVisibility(category == 3 && !isTab ? View.VISIBLE : View.GONE);
        // Presenter choice: category 1, category 4, or any other value. This branch also resets
        // the list and hides the empty layout before the first request.
        if (!isDataLoaded) {
            if (1 == category) {
                new TaskListPresenter(this);
            } else if (4 == category) {
                new AdTaskListPresenter(this);
            } else {
                new TaskListPresenter2(this);
            }
            taskList = new ArrayList<>();
            hasMore = false;
            nullDataLayout.setVisibility(View.GONE);
        } else if (taskList.size() == 0) {
            noData();
        }
        adapter = new TaskListAdapter(getActivity(), taskList, pageType);
        adapter.setTrackPositionIdEntity(trackPosition);
        adapter.setIsVisiable(getUserVisibleHint());
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onWeChatTaskClick(TaskBean data, int position) {
                // A non-zero id opens a WeChat mini program; an id of 0 opens the in-app task
                // detail screen with taskBaseId instead.
                if (data.id != 0) {
                    if (com.obdatix.common.util.AppUtil.isWeixinAvilible(getContext())) {
                        // Set before the jump so the next onResume broadcasts a refresh.
                        pendingWeChatReturn = true;
                        JumpUtil.jumpToWXMini(getContext(), data.miniProgramId, data.jumpUrl, data.appId);
                    } else {
                        com.obdatix.common.util.ToastUtil.showShortStr("请先安装微信哦~");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("taskBaseId", data.taskBaseId);
                    RouteBuilder.newInstance("/smallTask/detail").withBundle(bundle).navigation();
                }
            }

            @Override
            public void onMDTaskClick(AdData adData, boolean isFromList, int position) {
                // Logged-out users are sent to the login route instead of starting the ad task.
                if (com.obdatix.common.util.LoginUtil.isLogout(getContext())) {
                    RouteBuilder.newInstance("/me/login").navigation();
                } else {
                    // Without a cuid the click only shows a toast; an MDCuidEvent on the bus later
                    // triggers onRefresh through accept.
                    if (TextUtils.isEmpty(TaskCpaConfig.cuid)){
                        ToastUtil.showCustomizeToast(getContext(),"正在更新数据中，请稍等一下哦~");
                    }else {
                        if (integralTaskHelper == null) {
                            integralTaskHelper = new TaskCpaConfig(getActivity());
                        }
                        integralTaskHelper.clickIntegralTask(adData, 1118);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Restores the load-more footer from hasMore, which matters when the list already holds
        // data.
        if (hasMore) {
            recyclerView.setLoadMore(true);
        } else {
            recyclerView.setLoadMore(false);
        }
        recyclerView.setOnLoadMoreListener(this);

        emptyView.setOnClickListener(this::onEmptyViewClick);
        if (!isDataLoaded) {
            // First request for page 1; the second argument is always 0 in every call in this
            // class.
            presenter.getTaskList(taskType, 0, pageIndex, pageSize, category, pageType);
        }
        isDataLoaded = true;
    }


    /**
     * 点击空数据按钮处理函数
     *
     * @param v 空数据View
     */
    final void onEmptyViewClick(View v) {
        // The empty view works as a retry button and reloads page 1.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request. For example, after page 1 the request is for
        // page 2, and initTaskList then appends.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            presenter.getTaskList(taskType, 0, pageIndex, pageSize, category, pageType);
        }
    }

    @Override
    public void onRefresh() {
        // The presenter check covers refresh calls from broadcasts or events that arrive before
        // initViews has created a presenter.
        if (!isLoading && presenter != null) {
            isLoading = true;
            pageIndex = 1;
            presenter.getTaskList(taskType, 0, pageIndex, pageSize, category, pageType);
        }
    }

    @Override
    public void showProgress() {
        // Only page 1 loads show the swipe spinner, and only when refresh is enabled.
        if (pageIndex == 1 && swipeRefreshLayout != null && refreshEnabled) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (pageIndex == 1 && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing isLoading lets the next refresh or load-more run and allows visibility updates
        // again.
        isLoading = false;
        super.hideProgress();
    }

    @Override
    public void initTaskList(List<TaskBean> list, boolean isEnd) {
        nullDataLayout.setVisibility(View.GONE);
        // An empty response goes to noData, which clears the list on page 1 or just turns off
        // load-more on later pages.
        if (CollectionUtil.isEmpty(list)) {
            noData();
        } else {
            this.hasMore = !isEnd;
            // Page 1 replaces the list and later pages append. For example, 20 items with isEnd
            // false leave load-more on, then 5 more with isEnd true give 25 items and turn it off.
            if (pageIndex == 1) {
                taskList.clear();
                if (isEnd) {
                    recyclerView.setLoadMore(false);
                } else {
                    recyclerView.setLoadMore(true);
                }
                taskList.addAll(list);
                adapter.setData(taskList);
                recyclerView.notifyDataSetChanged();
            } else {
                if (isEnd) {
                    recyclerView.setLoadMore(false);
                } else {
                    recyclerView.setLoadMore(true);
                }
                taskList.addAll(list);
                adapter.setData(taskList);
                recyclerView.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void noNet() {
        // The guard keeps getString from running when the fragment is detached from its activity.
        if (getActivity() != null) {
            nullDataLayout.setVisibility(View.VISIBLE);
            emptyView.setTitle(getString(R.string.net_work_msg));
            emptyView.setImage(com.obdatix.common.R.drawable.no_net);
            // The no-network state shows a button, which calls onEmptyViewClick to retry, and
            // clears the list behind it.
            emptyView.showButton(true);
            emptyState = View.VISIBLE;
            taskList.clear();
            recyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void noData() {
        // Only an empty first page shows the empty view, without a retry button; an empty later
        // page only stops load-more.
        if (pageIndex == 1) {
            taskList.clear();
            recyclerView.notifyDataSetChanged();
            nullDataLayout.setVisibility(View.VISIBLE);
            emptyState = View.VISIBLE;
            emptyView.setTitle(getString(R.string.no_data));
            emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
            emptyView.showButton(false);
        } else {
            recyclerView.setLoadMore(false);
        }
    }

    @Override
    public void showDemoDialog(TaskDetailSecBean taskDetails) {
        // Any popup already shown is dismissed before a new one replaces it.
        if (demoPopup != null) {
            demoPopup.dismiss();
        }
        demoPopup = new com.obdatix.customer.task.component.popupwindow.DemoPopupWindow(getActivity(), taskDetails, presenter);
        demoPopup.setDemoCloseListener(new com.obdatix.customer.task.component.popupwindow.DemoPopupWindow.DemoCloseListener() {
            @Override
            public void onClose() {
                // Clearing the field stops onStart from showing a popup the user has already
                // closed.
                demoPopup = null;
            }
        });
        if (!demoPopup.isShowing()) {
            demoPopup.showAtLocation(getView().getRootView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void accept(Object o) throws Exception {
        // Only MDCuidEvent causes a reload; every other bus object is ignored.
        if (o instanceof MDCuidEvent) {
            onRefresh();
        }
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    class TaskFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to -1; the item is marked finished only when the position is in
            // range and the id at that position matches, so a broadcast for a list that has since
            // changed is ignored.
            int position = intent.getIntExtra("taskBasePosition", -1);
            long taskBaseId = intent.getLongExtra("taskBaseId", -1);
            if (position != -1 && position < taskList.size() && taskList.get(position).taskBaseId == taskBaseId) {
                taskList.get(position).finish = true;
                recyclerView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist; updateVisibility checks for that itself.
        updateVisibility();
    }

    private void updateVisibility() {
        // Skipped while a request is running, so the adapter is not redrawn in the middle of a
        // load.
        if (recyclerView != null && adapter != null && !isLoading) {
            adapter.setIsVisiable(getUserVisibleHint());
            recyclerView.notifyDataSetChanged();
        }
    }
}
