/*
 * Shows the quick-reward task home: a pull-to-refresh scroll view that holds a play-task module
 * and a read-task module, plus empty and no-network states. Each refresh asks the presenter for
 * data, and the presenter answers through showContentLayout, showNoDataLayout, showNoNetLayout and
 * the swipe progress methods. Both modules register their views in viewDataMap. A handler message,
 * posted 200 ms after each scroll and after each content load, checks every view against the
 * placeholder view and reports it once each time it appears. onPause and onRefresh reset those
 * flags, so views are reported again when next seen.
 */
package com.obdatix.customer.task.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.loglib.LogUtil;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.TaskListView;
import com.obdatix.customer.task.contract.TaskHomeContract;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.presenter.FastRewardTaskPresenter;
import com.obdatix.customer.task.util.InteractivePopupHelper;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/*
    快赚任务首页
 */
@Route(path = "/smallTask/fast_reward_task")
public class FastRewardTaskMainActivity extends AbsActivity<TaskHomeContract.FastRewardPresenterContract> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TaskHomeContract.FastRewardViewContract {
    private LinearLayout rootView;
    private ImageView backButton;
    private View placeHolderView;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView contentScrollView;
    /**
     * Top margin in pixels placed above each module, read from a 4dp dimension in initView.
     */
    private int moduleSpacing;
    private View emptyDataLayout;
    private QtsEmptyView emptyView;
    private LinearLayout moduleContainer;
    /**
     * Created once in initView and reused on every refresh; showContentLayout only adds them back
     * to the container.
     */
    private TaskListView playTaskList;
    private TaskListView readTaskList;
    /**
     * These values are passed to TaskListView.setData, while the server's order list uses 2 and 3
     * for the same two modules (see addTaskList).
     */
    public static final int TYPE_PLAY_TASK = 1;
    public static final int TYPE_READ_TASK = 2;
    public static final int TYPE_THIRD_TASK = 3;
    public static final int TYPE_FOURTH_TASK = 4;
    /**
     * The value the handler switches on; the scroll listener posts the literal 1000, which equals
     * it.
     */
    public static final int MSG_SHOW_CHECK = 1000;
    /**
     * Rebuilt on each content load; modules with tasks go here and are placed above those in
     * emptyTaskLists.
     */
    private List<TaskListView> visibleTaskLists;
    private List<TaskListView> emptyTaskLists;
    private InteractivePopupHelper popupHelper;

    /**
     * popupTrack goes to the popup helper, and playTrack and readTrack go to the two modules.
     */
    TrackPositionIdEntity popupTrack = new TrackPositionIdEntity(1190L, 1001L);
    TrackPositionIdEntity bannerTrack = new TrackPositionIdEntity(1190L, 1002L);
    TrackPositionIdEntity playTrack = new TrackPositionIdEntity(1190L, 1003L);
    TrackPositionIdEntity readTrack = new TrackPositionIdEntity(1190L, 1004L);

    /**
     * TaskListView instances add their entries here via setTrackUtils. hideView and the
     * main-thread handler both walk the map, hence a concurrent map.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.m_task_activity_fast_reward_task_layout;
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_CHECK:
                    // Each entry carries its view, its last reported state in isShow, and its
                    // tracking data.
                    if (viewDataMap != null && viewDataMap.size() > 0) {
                        for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                ViewAndDataEntity entity = entry.getValue();
                                boolean isInView = ViewUtil.isInView(entity.view, placeHolderView);
                                // Reports only a change from hidden to in view: a view coming into
                                // view is reported and set to true, nothing happens while it
                                // stays, and it is set back to false without a report when it
                                // leaves.
                                if (entity.isShow != isInView) {
                                    if (isInView) {
                                        EventTracker.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                                        LogUtil.i("-->", "show: positionFir = " + entity.mPositionIdEntity.positionFir + "\tpositionSec = " + entity.mPositionIdEntity.positionSec + "\tpositionThi = " + entity.mPositionThi + "\tevent_type = " + 1);
                                    }
                                    entity.isShow = isInView;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // The new presenter is not stored here; onRefresh does nothing while the inherited
        // presenter field is null.
        new FastRewardTaskPresenter(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        rootView = findViewById(R.id.m_task_fast_reward_task_root_view);
        backButton = findViewById(R.id.m_task_fast_reward_task_back_iv);
        placeHolderView = findViewById(R.id.m_task_fast_reward_task_place_holder_v);
        refreshLayout = findViewById(R.id.m_task_fast_reward_task_content_srl);
        contentScrollView = findViewById(R.id.m_task_fast_reward_task_content_nsv);
        // Sets the refresh spinner's start and end offsets to -20 and 100 pixels, with scaling on.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        moduleContainer = findViewById(R.id.m_task_fast_reward_task_module_container_ll);
        emptyDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);

        playTaskList = new TaskListView(this);
        // Both modules register in viewDataMap with the same arguments apart from their track ids.
        playTaskList.setTrackUtils(playTrack, viewDataMap, 22);
        readTaskList = new TaskListView(this);
        // Only the read module is given the activity.
        readTaskList.setActivity(this);
        readTaskList.setTrackUtils(readTrack, viewDataMap, 22);

        popupHelper = new InteractivePopupHelper(this, rootView, popupTrack);
        moduleSpacing = (int) getResources().getDimension(R.dimen.dimen_4dp);
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the list and, through onRefresh, resets the exposure flags, so
        // modules in view are reported again by the next check.
        onRefresh();
        showDoublePopup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideView();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(v -> onRefreshClick());

        contentScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Every scroll change queues another check 200 ms later; earlier messages are not
            // removed first, so a fling queues many checks, each re-checking all entries.
            messageHandler.sendEmptyMessageDelayed(1000, 200);
        });
    }

    private void showDoublePopup() {
        if (popupHelper != null) {
            popupHelper.queryDoublePopupIfNeed();
        }
    }

    private void onRefreshClick() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // Flags are cleared before the query, so the check scheduled after the new content
            // reports the visible modules again.
            hideView();
            if (presenter != null) presenter.queryFastRewardTaskList();
        }
    }

    @Override
    public void showContentLayout(NewTaskHomeBean data) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyDataLayout.setVisibility(View.GONE);
        // The container is emptied on each load, and the same two module views are added back.
        moduleContainer.removeAllViews();
        if (visibleTaskLists == null) {
            visibleTaskLists = new ArrayList<>();
        } else {
            visibleTaskLists.clear();
        }
        if (emptyTaskLists == null) {
            emptyTaskLists = new ArrayList<>();
        } else {
            emptyTaskLists.clear();
        }
        List<Integer> orderList = data.order;
        if (!CollectionUtil.isEmpty(orderList)) {
            // Orders are handled in list order; values other than 2 and 3 add nothing, and an
            // empty order list leaves the container empty while the content layout is still shown.
            for (Integer order : orderList) {
                addTaskList(order, data);
            }
        }

        // A single LayoutParams object is shared by every module, and each module gets
        // moduleSpacing above it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        lp.setMargins(0, moduleSpacing, 0, 0);

        if (!CollectionUtil.isEmpty(visibleTaskLists)) {
            for (TaskListView taskListView : visibleTaskLists) {
                moduleContainer.addView(taskListView, lp);
            }
        }

        // Modules with no tasks are still added, but after the ones with tasks, so they sit at the
        // bottom.
        if (!CollectionUtil.isEmpty(emptyTaskLists)) {
            for (TaskListView taskListView : emptyTaskLists) {
                moduleContainer.addView(taskListView, lp);
            }
        }

        if (playTaskList != null) {
            // Data is set whether or not the module was placed, so a module missing from the order
            // list still gets its data.
            playTaskList.setData(data.play, TYPE_PLAY_TASK);
        }

        if (readTaskList != null) {
            readTaskList.setData(data.read, TYPE_READ_TASK);
        }
        scheduleVisibilityCheck();
    }

    /**
     * 数据设置完成后，延时校验一次各个TaskListView的可见性，避免滚动事件未触发导致曝光缺失
     */
    private void scheduleVisibilityCheck() {
        // Skipped before initView has found the placeholder view.
        if (placeHolderView != null && messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_CHECK, 200);
        }
    }

    private void addTaskList(Integer order, NewTaskHomeBean data) {
        // Order 2 is the play module and order 3 the read module. The read module counts as empty
        // only when both tasks and yytTasks are empty; for example, no tasks but one yyt task puts
        // it in the visible list.
        if (order == 2) {
            if (data.play == null || CollectionUtil.isEmpty(data.play.tasks)) {
                emptyTaskLists.add(playTaskList);
            } else {
                visibleTaskLists.add(playTaskList);
            }
        } else if (order == 3) {
            if (data.read == null || (CollectionUtil.isEmpty(data.read.tasks) && CollectionUtil.isEmpty(data.read.yytTasks))) {
                emptyTaskLists.add(readTaskList);
            } else {
                visibleTaskLists.add(readTaskList);
            }
        }
    }

    @Override
    public void showNoNetLayout() {
        // Both error states hide the whole refresh layout; only the no-network state shows the
        // button, and clicks on the empty view go to onRefreshClick.
        refreshLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }

    @Override
    public void showNoDataLayout() {
        refreshLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        emptyView.showButton(false);
    }

    @Override
    public void showSwipeProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideSwipeProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 333 and 1001 read the same extras and differ only in the last value passed
        // to setTaskData, 7 or 6; missing extras default to -1, or to null for the count.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 333:
                    // Skipped once the activity is finishing or destroyed, so no popup is queried
                    // for a screen that is closing.
                    if (data != null && !isFinishing() && !isDestroyed()) {
                        int taskPayType = data.getIntExtra("key_task_pay_type", -1);
                        String taskPayCount = data.getStringExtra("key_task_pay_count");
                        long taskId = data.getLongExtra("taskApplyId", -1);
                        if (popupHelper != null) {
                            popupHelper.setTaskData(taskPayType, taskPayCount, taskId, 7);
                            popupHelper.queryDoubleGuidePopup();
                        }
                    }
                    break;
                case 1001:
                    if (data != null && !isFinishing() && !isDestroyed()) {
                        int taskPayType = data.getIntExtra("key_task_pay_type", -1);
                        String taskPayCount = data.getStringExtra("key_task_pay_count");
                        long taskId = data.getLongExtra("taskApplyId", -1);
                        if (popupHelper != null) {
                            popupHelper.setTaskData(taskPayType, taskPayCount, taskId, 6);
                            popupHelper.queryDoubleGuidePopup();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the click tracker first; only the back button acts on it.
        ClickTracker.onClick(v);
        if (v.getId() == R.id.m_task_fast_reward_task_back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released and nulled so that showDoublePopup and onActivityResult skip it afterwards.
        if (popupHelper != null) {
            popupHelper.onDestroy();
            popupHelper = null;
        }
    }

    public void hideView() {
        // Only flags are reset here. The work runs on the calling (main) thread so it stays ordered with the exposure check.
        Observable.create(e -> {
            if (viewDataMap != null && viewDataMap.size() > 0) {
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    if (entry != null) {
                        ViewAndDataEntity entity = entry.getValue();
                        if (entity != null) {
                            // Setting the flag to false makes the next check treat any view in
                            // range as newly shown.
                            entity.isShow = false;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.trampoline()).subscribe();
    }
}
