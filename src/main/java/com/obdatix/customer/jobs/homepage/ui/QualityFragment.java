/*
 * Shows the quality tab as one growing list of recommended jobs, fetched 20 at a time. loadData
 * asks for page 1, and a scroll listener asks for the next page when the list can scroll no
 * further and the last response said more exist. requestedPage stays nonzero while a request is
 * out, which blocks further page requests until data, the empty view or a network failure clears
 * it.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PerfectWorkAdapter2;
import com.obdatix.customer.jobs.homepage.contract.QualityContract;
import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.customer.jobs.homepage.presenter.ThirdScreenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality tab: recommended quality jobs, 20 a page; the next page loads when the list reaches
 * its end.
 */
public class QualityFragment extends HomeTabFragment<QualityContract.QualityPresenter> implements QualityContract.QualityView {

    private static final int PAGE_SIZE = 20;
    private final List<JumpEntity> works = new ArrayList<>();
    /** The page asked for last; 0 while none is on its way. */
    private int requestedPage;
    private int pageNum;
    private boolean hasMore;

    @Override
    protected void createPresenter() {
        new ThirdScreenPresenter(this);
        // recyclerView is already set here, since onCreateView assigns it before calling
        // createPresenter.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. For example, after page 2
                // arrives, reaching the end asks for page 3 and blocks further requests until that
                // answer comes back.
                if (hasMore && requestedPage == 0 && !view.canScrollVertically(1)) {
                    requestedPage = pageNum + 1;
                    presenter.startTask(requestedPage, PAGE_SIZE);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        requestedPage = 1;
        presenter.startTask(1, PAGE_SIZE);
    }

    @Override
    public void showData(HomeQualityRecommendResourceBean child) {
        // Page 1, or a response with no request out, replaces the list; later pages append to it.
        if (requestedPage <= 1) {
            works.clear();
        }
        // A response to page 3 sets pageNum to 3, and max keeps it at least 1.
        pageNum = Math.max(requestedPage, 1);
        requestedPage = 0;
        if (child.getResources() != null) {
            works.addAll(child.getResources());
        }
        hasMore = child.isHasMore();
        if (CollectionUtil.isEmpty(works)) {
            super.showEmptyView();
            return;
        }
        // The adapter gets a copy, so later clears and appends to works don't change a list
        // already shown; the whole section is rebuilt for each page.
        PerfectWorkAdapter2 adapter = new PerfectWorkAdapter2(new ArrayList<>(works), getActivity());
        adapter.setStatistic(statBean("P0660", "C0660"));
        adapter.setPositionIdEntity(new TrackPositionIdEntity(1005L, 1001L));
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        sections.add(adapter);
        sections.add(new FootSpaceAdapter());
        showSections(sections);
    }

    @Override
    public void showEmptyView() {
        // Clears the outstanding request so a later scroll can ask again.
        requestedPage = 0;
        super.showEmptyView();
    }

    @Override
    public void badNet() {
        requestedPage = 0;
        super.badNet();
    }
}
