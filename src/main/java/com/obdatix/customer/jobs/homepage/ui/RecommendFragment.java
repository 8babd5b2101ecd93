/*
 * Builds the recommend tab's list from the presenter's callbacks. Each show callback rebuilds only
 * its own slice (first screen, second screen, famous district or volunteering) in a field, then
 * calls render, which merges the slices into one ordered list and hands it to showSections. The
 * fields keep the latest result of each callback, so the callbacks can arrive in any order and any
 * number of times, and each render uses whatever is current. The banner timer and the district
 * marquee are stopped before their adapter is replaced, and again in onDestroy.
 */
package com.obdatix.customer.jobs.homepage.ui;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.homepage.adapter.ChannelSectionAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FamousDistrictAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HeadEntranceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomeBannerAdapter;
import com.obdatix.customer.jobs.homepage.adapter.LocalJobsAdapter;
import com.obdatix.customer.jobs.homepage.adapter.NobelJobAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PerfectWorkAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TitleDelegateAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TitledEnterpriseAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TwentySectionAdapter;
import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.contract.FamousContract;
import com.obdatix.customer.jobs.homepage.presenter.RecommendedPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend tab: banners, channels, entrances, the famous-company district, today's well-paid
 * jobs, then (second screen) famous enterprises, noble jobs, volunteering, local jobs and quality
 * works. The presenter loads famous, first screen, second screen and volunteering in a chain.
 */
public class RecommendFragment extends HomeTabFragment<FamousContract.FamousPresenter>
        implements FamousContract.FamousView, HeadEntranceAdapter.RefreshCallback {

    private HomeBannerAdapter bannerAdapter;
    private FamousDistrictAdapter famousAdapter;
    private final List<DelegateAdapter.Adapter> firstScreen = new ArrayList<>();
    private final List<DelegateAdapter.Adapter> secondScreen = new ArrayList<>();
    private DelegateAdapter.Adapter volunteer;

    @Override
    protected void createPresenter() {
        new RecommendedPresenter(this);
        presenter.requestLocalTag();
    }

    @Override
    protected void loadData() {
        // Until a banner or district adapter has been built, the presenter's start runs. Once
        // either exists, initData reloads instead.
        if (bannerAdapter == null && famousAdapter == null) {
            presenter.start();
        } else {
            presenter.initData();
        }
    }

    @Override
    public void showFamous(HomeFamousEntity entity) {
        // The old marquee is stopped before its adapter is dropped, or it would keep running
        // unseen. A null entity leaves famousAdapter null, so the next render omits the district.
        if (famousAdapter != null) {
            famousAdapter.stopMarquee();
        }
        famousAdapter = entity == null ? null : new FamousDistrictAdapter(entity,
                stat("P0990", "C0990"), stat("P0991", "C0991"), new TrackPositionIdEntity(1001L, 1003L));
        render();
    }

    @Override
    public void showFloat(FloatWindowBean bean) {
    }

    @Override
    public void showVolunteer(HomeTitleItemBean item) {
        // A null item, or one without resources, clears the volunteering section so render leaves
        // it out.
        if (item == null || CollectionUtil.isEmpty(item.getResources())) {
            volunteer = null;
        } else {
            TitleDelegateAdapter adapter = new TitleDelegateAdapter(item, stat("P0995", "C0995"),
                    stat("P0996", "C0996"), new TrackPositionIdEntity(1001L, 1009L));
            // The section shares the fragment's computerMap and handler, like the other sections
            // that receive computerMap.
            adapter.setComputerMap(computerMap);
            adapter.setHandler(handler);
            volunteer = adapter;
        }
        render();
    }

    @Override
    public void showFirstScreen(RecommendedFirstEntity entity) {
        // The old banner timer is cancelled first, and the field is nulled so that a screen
        // without banners leaves bannerAdapter null for loadData and onDestroy.
        if (bannerAdapter != null) {
            bannerAdapter.cancelTimer();
            bannerAdapter = null;
        }
        // The first screen is rebuilt from scratch. The order of the adds is the display order:
        // banner, channels, entrance, well-paid jobs; any part without data is skipped.
        firstScreen.clear();
        if (!CollectionUtil.isEmpty(entity.getBanners())) {
            bannerAdapter = HomeBannerAdapter.createAdapter(getActivity(), entity.getBanners(), viewPool, this,
                    new TrackPositionIdEntity(1001L, 1001L));
            firstScreen.add(bannerAdapter);
        }
        if (!CollectionUtil.isEmpty(entity.getChannels())) {
            firstScreen.add(new ChannelSectionAdapter(entity.getChannels(), this, statBean("P0002", "C0002"),
                    new TrackPositionIdEntity(1001L, 1002L)));
        }
        // The entrance section needs a head entrance and at least two sub entrances. With only one
        // sub entrance the section is skipped.
        if (entity.getHeadEntrance() != null && entity.getSubEntrances() != null && entity.getSubEntrances().size() >= 2) {
            HeadEntranceAdapter entrance = new HeadEntranceAdapter(entity.getHeadEntrance(), entity.getSubEntrances(),
                    false, this, stat("P0003", "C0003"), new TrackPositionIdEntity(1001L, 1005L));
            entrance.setComputerMap(computerMap);
            firstScreen.add(entrance);
        }
        if (entity.getTwenty() != null && !CollectionUtil.isEmpty(entity.getTwenty().getResources())) {
            TwentySectionAdapter twenty = new TwentySectionAdapter(entity.getTwenty(), new TrackPositionIdEntity(1001L, 1006L))
                    .setStatisticsBean(statBean("P0004", "C0004"), statBean("P0005", "C0005"));
            twenty.setComputerMap(computerMap);
            firstScreen.add(twenty);
        }
        render();
    }

    @Override
    public void showSecondScreen(RecommendSecondEntity entity) {
        // Rebuilt like the first screen, in the order enterprises, noble jobs, local jobs, quality
        // works. Each part is added only when hasResources passes.
        secondScreen.clear();
        if (hasResources(entity.getEnterprises())) {
            TitledEnterpriseAdapter enterprises = new TitledEnterpriseAdapter(entity.getEnterprises(), stat("P0006", "C0006"),
                    stat("P0007", "C0007"), new TrackPositionIdEntity(1001L, 1007L));
            enterprises.setComputerMap(computerMap);
            secondScreen.add(enterprises);
        }
        if (hasResources(entity.getNobleJobs())) {
            secondScreen.add(new NobelJobAdapter(entity.getNobleJobs(), stat("P0008", "C0008"), new TrackPositionIdEntity(1001L, 1008L)));
        }
        if (hasResources(entity.getLocalJobs())) {
            LocalJobsAdapter localJobs = new LocalJobsAdapter(entity.getLocalJobs(), stat("P0009", "C0009"), new TrackPositionIdEntity(1001L, 1004L));
            localJobs.setComputerMap(computerMap);
            secondScreen.add(localJobs);
        }
        if (hasResources(entity.getPerfectWorks())) {
            secondScreen.add(new PerfectWorkAdapter(entity.getPerfectWorks(), statBean("P0010", "C0010"), new TrackPositionIdEntity(1001L, 1010L)));
        }
        render();
    }

    private void render() {
        // The copy lets the district be inserted without changing firstScreen, which later renders
        // reuse.
        List<DelegateAdapter.Adapter> sections = new ArrayList<>(firstScreen);
        if (famousAdapter != null) {
            // The district card follows the entrances, before today's well-paid jobs.
            int at = sections.size();
            // The district goes before the first TwentySectionAdapter, or at the end when there is
            // none. For example, [banner, channels, entrance, twenty] gives at = 3 and the result
            // [banner, channels, entrance, famous, twenty].
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i) instanceof TwentySectionAdapter) {
                    at = i;
                    break;
                }
            }
            sections.add(at, famousAdapter);
        }
        sections.addAll(secondScreen);
        if (volunteer != null) {
            sections.add(volunteer);
        }
        // With no sections at all, neither the foot space nor showSections is used. Otherwise the
        // foot space is always the last row.
        if (!sections.isEmpty()) {
            sections.add(new FootSpaceAdapter());
            showSections(sections);
        }
    }

    /**
     * Null and an empty resource list both count as no data.
     */
    private static boolean hasResources(HomeTitleItemBean item) {
        return item != null && !CollectionUtil.isEmpty(item.getResources());
    }

    @Override
    public void delayRefresh(int delayTime) {
        // Re-runs loadData after delayTime milliseconds on the handler. It goes to initData when a
        // banner or district adapter already exists.
        handler.postDelayed(this::loadData, delayTime);
    }

    @Override
    public boolean canTick() {
        // The timed parts may tick only while scrolling is false.
        return !scrolling;
    }

    @Override
    public void onDestroy() {
        // The banner timer and the marquee are stopped before the superclass teardown. Either
        // adapter may be null if its data never came.
        if (bannerAdapter != null) {
            bannerAdapter.cancelTimer();
        }
        if (famousAdapter != null) {
            famousAdapter.stopMarquee();
        }
        super.onDestroy();
    }
}
