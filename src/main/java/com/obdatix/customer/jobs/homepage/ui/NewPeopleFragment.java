/*
 * Builds the new-user tab in two steps. The presenter first hands over the red packet status and
 * the resources, which are only stored, and then calls updateList to build the sections from
 * whatever was stored last. Taps on the red packet go back to the presenter to receive it, or show
 * a toast for days already received or under review. Scroll requests come both from the presenter
 * through showPosition and from NewPackageScrollEvent on the event bus, registered in
 * createPresenter and removed in onDestroy. The loading dialog calls map onto the pull-to-refresh
 * spinner.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.BottomSrcAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.InterestingJobsAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.InterestingTitleAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.LocalJobAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.NewPeopleAtHomeAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.NewPeopleMiniTaskAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.NewPeopleRedPacketAdapter2;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.NewPeopleTitleAdapter;
import com.obdatix.customer.jobs.homepage.contract.NewPeopleContract;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.customer.jobs.homepage.event.NewPackageScrollEvent;
import com.obdatix.customer.jobs.homepage.popwindow.RedPacketPopupHelper;
import com.obdatix.customer.jobs.homepage.presenter.NewPeoplePresenter;
import com.obdatix.watermelon.customer.homepage.newpeople.dialog.NewPeopleAwardDialog;
import com.quanovan.qeventbus.EventBusLocator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The new-user tab: the seven-day red packet (tap today's packet to receive it), the user's
 * tickets with small tasks, at-home, interesting and local jobs, and a banner at the bottom.
 */
public class NewPeopleFragment extends HomeTabFragment<NewPeopleContract.NewPeoplePresenter>
        implements NewPeopleContract.NewPeopleView, NewPeopleRedPacketAdapter2.OnRedPacketClickListener {

    private static final String EVENT_TAG = "NewPeopleFragment";
    /**
     * The last status and resources from the presenter. Either may be null, and updateList then
     * leaves out the sections that depend on it.
     */
    private NewPeopleRedPackageEntity redPackage;
    private NewPeopleResourceEntity resources;
    private boolean started;

    @Override
    protected void createPresenter() {
        new NewPeoplePresenter(this);
        // Registered here because createPresenter runs once per fragment, during onCreateView's
        // first inflation; onDestroy removes it under the same tag.
        EventBusLocator.getEventBus().register((Consumer<Object>) event -> {
            if (event instanceof NewPackageScrollEvent) {
                showPosition(((NewPackageScrollEvent) event).getPosition());
            }
        }, EVENT_TAG);
    }

    @Override
    protected void loadData() {
        // The first load calls start; later ones, such as pull-to-refresh, call startToPosition
        // with -1.
        if (started) {
            presenter.startToPosition(-1);
        } else {
            started = true;
            presenter.start();
        }
    }

    @Override
    public void showRedPackageData(NewPeopleRedPackageEntity child) {
        // Only stores the status; the list changes on the next updateList.
        redPackage = child;
    }

    @Override
    public void showNewPeopleResourceData(NewPeopleContainerEntity containerEntity) {
        redPackage = containerEntity.redPackageEntity;
        resources = containerEntity.newPeopleResourceEntity;
    }

    /**
     * Rebuilds the sections from the last red packet status and resources.
     */
    @Override
    public void updateList() {
        // The title and the footer are always added, so this list is never empty and never leads
        // to the empty view.
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        sections.add(new NewPeopleTitleAdapter(getActivity()));
        if (redPackage != null) {
            NewPeopleRedPacketAdapter2 packet = new NewPeopleRedPacketAdapter2(getActivity(), redPackage);
            packet.setOnRedPackageClickListener(this);
            sections.add(packet);
        }
        if (resources != null) {
            if (resources.miniTask != null) {
                NewPeopleMiniTaskAdapter miniTask = new NewPeopleMiniTaskAdapter(getActivity(),
                        redPackage == null ? null : redPackage.tickets, resources.miniTask, new TrackPositionIdEntity(1006L, 1002L));
                miniTask.setComputerMap(computerMap);
                sections.add(miniTask);
            }
            if (resources.atHome != null && !CollectionUtil.isEmpty(resources.atHome.resources)) {
                NewPeopleAtHomeAdapter atHome = new NewPeopleAtHomeAdapter(getActivity(), resources.atHome, new TrackPositionIdEntity(1006L, 1003L));
                atHome.setComputerMap(computerMap);
                sections.add(atHome);
            }
            if (resources.interesting != null && !CollectionUtil.isEmpty(resources.interesting.resources)) {
                // The title and the job list share one position id, tab 1006 section 1004.
                TrackPositionIdEntity track = new TrackPositionIdEntity(1006L, 1004L);
                sections.add(new InterestingTitleAdapter(getActivity(), resources.interesting, track));
                InterestingJobsAdapter jobs = new InterestingJobsAdapter(getActivity(), resources.interesting, track);
                jobs.setComputerMap(computerMap);
                sections.add(jobs);
            }
            if (!CollectionUtil.isEmpty(resources.localJobs)) {
                LocalJobAdapter local = new LocalJobAdapter(resources.localJobs, new TrackPositionIdEntity(1006L, 1005L));
                local.setComputerMap(computerMap);
                sections.add(local);
            }
            if (resources.bottomResource != null) {
                sections.add(new BottomSrcAdapter(getActivity(), resources.bottomResource, new TrackPositionIdEntity(1006L, 1006L)));
            }
        }
        sections.add(new FootSpaceAdapter());
        showSections(sections);
    }

    @Override
    public void showPosition(int position) {
        // Does nothing before the view exists. The position is an item of the whole list, counted
        // across all sections.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void showRedPopupWindow(NewPeopleRedPackageEntity.Sign sign) {
        if (sign == null || getActivity() == null) {
            return;
        }
        // Falls back to a fixed prompt when sign has none; the button scrolls to list position 1.
        RedPacketPopupHelper.show(getActivity(), getView(), sign.money,
                sign.prompt == null ? "累计完成7日任务,即可参加幸运抽奖" : sign.prompt, "继续赚钱",
                () -> showPosition(1));
    }

    @Override
    public void showTaskAwardDialog(NewPeopleRedPackageEntity.Sign sign) {
        if (sign == null || getActivity() == null) {
            return;
        }
        // The amount is shown with the currency unit appended.
        NewPeopleAwardDialog.showNewPeopleRedTaskAwardDialog(getActivity(), getView(), sign.money + "元");
    }

    @Override
    public void showLoadingDialog() {
        showProgress();
    }

    @Override
    public void dismissLoadingDialog() {
        hideProgress();
    }

    @Override
    public void onUnCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position) {
        // Tapping an uncompleted day and tapping the turntable both ask the presenter to receive
        // the packet, passing true.
        presenter.receiveRedPackage(true);
    }

    @Override
    public void onCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position) {
        // position is zero-based, so the first day, at position 0, reads as day 1.
        ToastUtil.showCustomizeToast(getActivity(), "第" + (position + 1) + "天已领取" + sign.money + "元");
    }

    @Override
    public void onPendingClick(NewPeopleRedPackageEntity.Sign sign, int position) {
        ToastUtil.showCustomizeToast(getActivity(), "任务审核中");
    }

    @Override
    public void onTurnTableClick(NewPeopleRedPackageEntity.Sign sign) {
        presenter.receiveRedPackage(true);
    }

    @Override
    public void onDestroy() {
        // Removes the bus registration made in createPresenter before the base class destroys the
        // presenter.
        EventBusLocator.getEventBus().unregister(this, EVENT_TAG);
        super.onDestroy();
    }
}
