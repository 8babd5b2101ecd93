/*
 * Builds the interesting tab's list from one presenter result. It starts with a winners' marquee
 * when the rolling list has entries, then adds titled sections for interesting jobs, experience
 * jobs and travels, each only when it has resources, and ends with a footer spacer. Every section
 * shares the tab's computerMap for exposure tracking, and all but the marquee also get the tab's
 * handler to ask for a recheck.
 */
package com.obdatix.customer.jobs.homepage.ui;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomeTitleAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TitleDelegateAdapter;
import com.obdatix.customer.jobs.homepage.adapter.WinMarqueeDelegateAdapter;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.contract.TabContract;
import com.obdatix.customer.jobs.homepage.presenter.InterestingPresenter;
import com.obdatix.customer.jobs.job.entity.RollingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The interesting tab: the winners' marquee, interesting jobs, experience jobs and volunteering.
 */
public class InterestingFragment extends HomeTabFragment<TabContract.TabPresenter> implements TabContract.TabView {

    /**
     * False until the first loadData. The first load calls start, and every later one, such as
     * pull-to-refresh or a tap on the empty view, calls initData.
     */
    private boolean started;

    @Override
    protected void createPresenter() {
        new InterestingPresenter(this);
    }

    @Override
    protected void loadData() {
        if (started) {
            presenter.initData();
        } else {
            started = true;
            presenter.start();
        }
    }

    @Override
    public void showInterstingFirstEntity(InterstingFirstEntity entity, RollingEntity rolling) {
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        if (rolling != null && !CollectionUtil.isEmpty(rolling.results)) {
            // Position ids use tab 1004 with sections 1001 to 1004, in the order marquee,
            // interesting, experience, travels.
            WinMarqueeDelegateAdapter marquee = new WinMarqueeDelegateAdapter(rolling, new TrackPositionIdEntity(1004L, 1001L));
            marquee.setComputerMap(computerMap);
            sections.add(marquee);
        }
        if (entity != null) {
            addTitled(sections, entity.getInteresting(), HomeTitleAdapter.TYPE_INTERESTING, 1002L);
            addTitled(sections, entity.getExperience(), HomeTitleAdapter.TYPE_EXPERIENCE, 1003L);
            HomeTitleItemBean travels = entity.getTravels();
            if (travels != null && !CollectionUtil.isEmpty(travels.getResources())) {
                TitleDelegateAdapter adapter = new TitleDelegateAdapter(travels, stat("P0650", "C0650"),
                        stat("P0651", "C0651"), new TrackPositionIdEntity(1004L, 1004L));
                adapter.setComputerMap(computerMap);
                adapter.setHandler(handler);
                sections.add(adapter);
            }
        }
        // With no section the call returns, and whatever the list or the empty view showed stays
        // on screen.
        if (sections.isEmpty()) {
            return;
        }
        sections.add(new FootSpaceAdapter());
        showSections(sections);
    }

    /**
     * Skips a null item or one without resources. The interesting and experience sections share
     * the P0652/C0652 and P0653/C0653 prefixes and differ only by type and section id.
     */
    private void addTitled(List<DelegateAdapter.Adapter> sections, HomeTitleItemBean item, int type, long section) {
        if (item == null || CollectionUtil.isEmpty(item.getResources())) {
            return;
        }
        HomeTitleAdapter adapter = new HomeTitleAdapter(item, type, new TrackPositionIdEntity(1004L, section));
        adapter.setStaticBean(statBean("P0652", "C0652"), statBean("P0653", "C0653"));
        adapter.setComputerMap(computerMap);
        adapter.setReComputeHanlder(handler);
        sections.add(adapter);
    }
}
