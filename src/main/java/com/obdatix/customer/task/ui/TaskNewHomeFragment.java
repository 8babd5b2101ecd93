/*
 * Builds the task home tab from several presenter callbacks and keeps its view when the fragment's
 * view is recreated. onCreateView inflates the view once, builds the helper views and asks for the
 * home data. updateData then rebuilds the module list in server order and, the first time data
 * arrives for a logged-in user, starts the new-user ticket check. For logged-in users only,
 * onResume fetches the CPA id while TaskCpaConfig.cuid is empty, reports finished CPA tasks and
 * refreshes the bonus-chance count. Network and server errors replace the list with an empty view
 * whose tap reloads, and a pay result from the read module starts the double-reward popup.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DateUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.TaskListView;
import com.obdatix.customer.task.contract.TaskHomeContract2;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.MDCuidEvent;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.common.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.customer.task.helper.TaskCpaConfig;
import com.obdatix.customer.task.presenter.TaskHomePresenter;
import com.obdatix.customer.task.util.InteractivePopupHelper;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.HashMap;
import java.util.List;

/**
 * The TASK tab of the main screen: entries to the task screens (top tabs from the resource
 * center), the bonus chances, the play and read modules, and the new-user and directional ticket
 * popups. It also fetches the user's CPA id and reports finished CPA trials.
 */
public class TaskNewHomeFragment extends AbsFragment<TaskHomeContract2.Presenter> implements TaskHomeContract2.View2,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Row width is split into four weights; e.g. six tabs give a full row of four and a second row
     * of two.
     */
    private static final int TOP_TABS_PER_ROW = 4;

    /**
     * Kept across onCreateView calls, so inflating and the first load happen once and later calls
     * return the same view.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout topTabLayout;
    private View incentiveLayout;
    private TextView incentiveText;
    private TextView incentiveButton;
    private LinearLayout moduleContainer;
    private View emptyLayout;
    private QtsEmptyView emptyView;
    private TaskListView playTaskList;
    private TaskListView readTaskList;
    private InteractivePopupHelper popupHelper;
    /**
     * The presenter built in onCreateView, kept with its concrete type; only resetCheck is called
     * through it.
     */
    private TaskHomePresenter homePresenter;
    /**
     * The new-user ticket check runs once, after the first home data arrived.
     */
    private boolean ticketChecked;

    /**
     * Tracking positions: the top tabs, the play list, the read list and the popup share the first
     * id and each has its own second id.
     */
    private TrackPositionIdEntity tabTrack = new TrackPositionIdEntity(1200L, 1001L);
    private TrackPositionIdEntity playTrack = new TrackPositionIdEntity(1200L, 1002L);
    private TrackPositionIdEntity readTrack = new TrackPositionIdEntity(1200L, 1003L);
    private TrackPositionIdEntity popupTrack = new TrackPositionIdEntity(1200L, 1004L);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_fragment_new_home, container, false);
            initViews(rootView);
            homePresenter = new TaskHomePresenter(this);
            presenter.getNewTaskHome(true);
        }
        // A reused view may still be attached to its previous container and must be detached
        // before it is returned, since Android does not let a view with a parent be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.task_home_srl);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        topTabLayout = root.findViewById(R.id.task_home_top_tab_ll);
        incentiveLayout = root.findViewById(R.id.task_home_incentive_ll);
        incentiveText = root.findViewById(R.id.task_home_incentive_tv);
        incentiveButton = root.findViewById(R.id.task_home_incentive_btn);
        moduleContainer = root.findViewById(R.id.task_home_module_ll);
        emptyLayout = root.findViewById(R.id.lay_null_data);
        emptyView = root.findViewById(R.id.empty);
        // Tapping the empty view retries the full home load.
        emptyView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            presenter.getNewTaskHome(true);
        });
        incentiveButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The button is enabled only while chances remain, as set in showIncentiveNumber.
            presenter.getIncentiveTask(TaskHomePresenter.TYPE_FOUR);
        });

        playTaskList = new TaskListView(getContext());
        // Each list gets its own tracking position and an empty map of extra parameters.
        playTaskList.setTrackUtils(playTrack, new HashMap<>(), 22);
        readTaskList = new TaskListView(getContext());
        // Only the read list is given the activity.
        readTaskList.setActivity(getActivity());
        readTaskList.setTrackUtils(readTrack, new HashMap<>(), 22);
        // The helper shows its popups over moduleContainer and is released in onDestroy.
        popupHelper = new InteractivePopupHelper(getActivity(), moduleContainer, popupTrack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter or a login the bonus row is hidden and none of the CPA or bonus
        // requests run.
        if (presenter == null || LoginUtil.isLogout(getContext())) {
            incentiveLayout.setVisibility(View.GONE);
            return;
        }
        // The CPA id is requested only while TaskCpaConfig.cuid is empty; noticeCpaInitOrRefresh
        // fills it, so later resumes skip the request.
        if (TextUtils.isEmpty(TaskCpaConfig.cuid)) {
            presenter.getCpaUserInfo();
        }
        presenter.getCpaTaskFinish();
        presenter.getIncentiveNumber();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, the first load and the empty-view retry all pass true; the reload after
        // receiving tickets passes false.
        presenter.getNewTaskHome(true);
    }

    @Override
    public void updateData(NewTaskHomeBean data) {
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // The two module views are reused: each update removes them and re-adds them in the order
        // the server lists, with a 4dp top margin. For example, order [3, 2] puts read above play,
        // and a null data or order leaves the container empty.
        moduleContainer.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_4dp), 0, 0);
        if (data != null && data.order != null) {
            // Modules in server order; orders other than 2 (play) and 3 (read) have no module here.
            for (Integer order : data.order) {
                if (order != null && order == 2) {
                    playTaskList.setData(data.play, TaskListView.TYPE_PLAY);
                    moduleContainer.addView(playTaskList, lp);
                } else if (order != null && order == 3) {
                    readTaskList.setData(data.read, TaskListView.TYPE_READ);
                    moduleContainer.addView(readTaskList, lp);
                }
            }
        }
        // ticketChecked is set before the query, so later refreshes skip it; a load while logged
        // out leaves it false, so a later load after login still runs the check.
        if (!ticketChecked && !LoginUtil.isLogout(getContext())) {
            ticketChecked = true;
            homePresenter.resetCheck();
            presenter.queryTicket(false);
        }
    }

    @Override
    public void showTaskTopTab(List<JumpEntity> tabs) {
        topTabLayout.removeAllViews();
        // A null or empty tab list hides the block; the old tabs were already removed above.
        if (CollectionUtil.isEmpty(tabs)) {
            topTabLayout.setVisibility(View.GONE);
            return;
        }
        topTabLayout.setVisibility(View.VISIBLE);
        LinearLayout row = null;
        for (int i = 0; i < tabs.size(); i++) {
            // A new row starts at indices 0, 4, 8 and so on, so row is always set before the first
            // item is added to it.
            if (i % TOP_TABS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(TOP_TABS_PER_ROW);
                topTabLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final JumpEntity tab = tabs.get(i);
            // Tracking positions count from 1, so the first tab reports 1.
            final int position = i + 1;
            View item = LayoutInflater.from(getContext()).inflate(R.layout.task_item_top_tab, row, false);
            ImageView icon = item.findViewById(R.id.task_top_tab_iv);
            TextView title = item.findViewById(R.id.task_top_tab_tv);
            if (!TextUtils.isEmpty(tab.image)) {
                ImageLoaderProvider.getLoader().displayImage(icon, tab.image);
            }
            title.setText(tab.title);
            item.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                EventTracker.statisticNewEventActionC(tabTrack, position, tab);
                RouteJumper.jump(v.getContext(), tab);
            });
            row.addView(item);
            // An exposure event is sent for each tab as it is built; the click event is sent with
            // the jump.
            EventTracker.statisticNewEventActionP(tabTrack, position, tab);
        }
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
    public void showBadNet() {
        // Both errors use the same image and show the retry button; only the title differs.
        showEmpty(getString(R.string.net_work_msg), com.obdatix.common.R.drawable.no_net);
    }

    @Override
    public void severError() {
        showEmpty("服务器开小差了，请稍后重试", com.obdatix.common.R.drawable.no_net);
    }

    private void showEmpty(String title, int image) {
        // The list is hidden while the empty view shows; updateData makes it visible again.
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(title);
        emptyView.setImage(image);
        emptyView.showButton(true);
    }

    @Override
    public void showIncentiveNumber(IncentiveNumberResp resp) {
        // The row shows whenever a count arrives; with 0 chances it stays visible with the button
        // disabled.
        incentiveLayout.setVisibility(View.VISIBLE);
        incentiveText.setText("今日还有" + resp.number + "次摸金币机会");
        incentiveButton.setEnabled(resp.number > 0);
    }

    @Override
    public void showIncentiveTask(TaskIncentiveResp resp) {
        // A server message takes priority; without one, the toast names the score earned. The
        // count is then fetched again so that the button state follows it.
        ToastUtil.showShortStr(TextUtils.isEmpty(resp.msg) ? "获得" + resp.score + "青豆" : resp.msg);
        presenter.getIncentiveNumber();
    }

    @Override
    public void showDirectionalTicketPopup(List<DirectionalTicketBean> tickets) {
        // Skipped when there are no tickets or the fragment has no activity.
        if (CollectionUtil.isEmpty(tickets) || getActivity() == null) {
            return;
        }
        // One line per ticket: its name, followed by the separator and description when a
        // description exists; e.g. two tickets give two lines.
        StringBuilder content = new StringBuilder();
        for (DirectionalTicketBean ticket : tickets) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(ticket.ticketName);
            if (!TextUtils.isEmpty(ticket.ticketDesc)) {
                content.append("：").append(ticket.ticketDesc);
            }
        }
        // Shown at most once a day: the presenter compares this date with today.
        SPUtil.setDirectionalTicketDate(getContext(), DateUtil.getNowTime(DateUtil.DATE_FORMAT));
        new QtsDialog.Builder(getActivity()).withTitle("你有专属任务券")
                .withContent(content.toString())
                .withPositive("知道了")
                .withSinglePositive(true)
                .show();
    }

    @Override
    public void showTicketWindow(OrienteerInfoVO info) {
        // Only new users with at least one ticket see this popup; a null info also skips it.
        if (info == null || !info.newUser || CollectionUtil.isEmpty(info.tickets) || getActivity() == null) {
            return;
        }
        StringBuilder content = new StringBuilder();
        for (TicketDetailBean ticket : info.tickets) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(ticket.ticketName);
        }
        // Accepting calls queryTicket(true); the negative button has no listener.
        new QtsDialog.Builder(getActivity()).withTitle("新人加薪券")
                .withContent(content.toString())
                .withNegative("以后再说")
                .withPositive("立即领取")
                .withOnPositiveClickListener((v, dialog) -> presenter.queryTicket(true))
                .show();
    }

    @Override
    public void receiveTickets(boolean refresh) {
        ToastUtil.showShortStr("加薪券已放入你的卡券包");
        // The home reloads only when refresh is true.
        if (refresh) {
            presenter.getNewTaskHome(false);
        }
    }

    @Override
    public void noticeCpaInitOrRefresh(String cuid) {
        // Kept in memory for the check in onResume and also saved to preferences.
        TaskCpaConfig.cuid = cuid;
        SPUtil.setCuid(getContext(), cuid);
        // The task lists waiting for the id reload on this event.
        EventBusLocator.getEventBus().post(new MDCuidEvent(cuid));
    }

    @Override
    public void cpaTaskFinishToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay result of a news task opened from the read module: offer the double reward.
        if (requestCode == TaskListView.REQUEST_TASK_PAY && resultCode == Activity.RESULT_OK && data != null
                && popupHelper != null) {
            // Missing extras become -1 for the pay type and taskApplyId and null for the count.
            popupHelper.setTaskData(data.getIntExtra("key_task_pay_type", -1), data.getStringExtra("key_task_pay_count"),
                    data.getLongExtra("taskApplyId", -1), 1);
            popupHelper.queryDoubleGuidePopup();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper once; setting it to null makes a late result in onActivityResult
        // skip the popup.
        if (popupHelper != null) {
            popupHelper.onDestroy();
            popupHelper = null;
        }
    }
}
