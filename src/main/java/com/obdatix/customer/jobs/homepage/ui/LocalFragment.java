/*
 * Builds the local tab from one InLocalEntity: a tag strip, one LocalTypeAdapter per type and a
 * bottom banner, each added only when present, followed by a footer spacer. Only the type sections
 * join exposure tracking through computerMap and the handler. When nothing is left to show, the
 * no-data empty view appears instead.
 */
package com.obdatix.customer.jobs.homepage.ui;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.homepage.adapter.BottomBannerAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.LocalTypeAdapter;
import com.obdatix.customer.jobs.homepage.adapter.LocalTypeSectionAdapter;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.contract.LocalContract;
import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.customer.jobs.homepage.presenter.LocalPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The local tab: a strip of job types, one section of local jobs per type, a banner at the bottom.
 */
public class LocalFragment extends HomeTabFragment<LocalContract.LocalPresenter> implements LocalContract.LocalView {

    @Override
    protected void createPresenter() {
        new LocalPresenterImpl(this);
    }

    @Override
    protected void loadData() {
        // Every load, the first or a refresh, makes the same network request.
        presenter.getNetData();
    }

    @Override
    public void showData(InLocalEntity child) {
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        // child is read without a null check, so it must not be null.
        if (!CollectionUtil.isEmpty(child.getTags())) {
            sections.add(new LocalTypeSectionAdapter(child.getTags(), new TrackPositionIdEntity(1002L, 1001L), 0));
        }
        if (child.getTypes() != null) {
            // Section ids count up from 1002, one per type: three types get 1002, 1003 and 1004,
            // after the tag strip's 1001. The banner uses 1099, apart from them.
            long section = 1002L;
            for (HomeTitleItemBean type : child.getTypes()) {
                LocalTypeAdapter adapter = new LocalTypeAdapter(type, 0);
                adapter.setPositionIdEntity(new TrackPositionIdEntity(1002L, section++));
                adapter.setStatistics(statBean("P0620", "C0620"), statBean("P0621", "C0621"));
                adapter.setComputerMap(computerMap);
                adapter.setReComputeHanlder(handler);
                sections.add(adapter);
            }
        }
        if (child.getBottomResource() != null) {
            BottomBannerAdapter bottom = new BottomBannerAdapter(child.getBottomResource());
            bottom.setStatistics(statBean("P0622", "C0622"));
            bottom.setPositionIdEntity(new TrackPositionIdEntity(1002L, 1099L));
            sections.add(bottom);
        }
        // An empty result shows the no-data view, status 3, rather than leaving the old list in
        // place.
        if (sections.isEmpty()) {
            showEmptyView();
            return;
        }
        sections.add(new FootSpaceAdapter());
        showSections(sections);
    }
}
