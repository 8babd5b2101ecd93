/*
 * Builds the at-home tab from two requests started together in loadData, the promotion and the
 * main data, and either may answer first. Each reply stores its part, the promotion adapters in
 * document or the main adapter in homeAdapter, and then calls render. render joins them in a fixed
 * order: promotion title, offers, main adapter, then a footer spacer. The page shows whatever has
 * arrived so far and is rebuilt when the other part comes.
 */
package com.obdatix.customer.jobs.homepage.ui;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.homepage.adapter.FootSpaceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomeDelegateAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomePlayTitleAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PlayContentDelegateAdapter;
import com.obdatix.customer.jobs.homepage.contract.AtHomeContract;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.customer.jobs.homepage.presenter.AtHomePresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The at-home tab: the promotion (title and offers) above the at-home jobs with their tag strip
 * and bottom banner.
 */
public class AtHomeFragment extends HomeTabFragment<AtHomeContract.AtHomePresenter> implements AtHomeContract.AtHomeView {

    /**
     * Adapters of the promotion only, rebuilt on each showDocument; render copies rather than
     * changes it.
     */
    private final List<DelegateAdapter.Adapter> document = new ArrayList<>();
    private HomeDelegateAdapter homeAdapter;

    @Override
    protected void createPresenter() {
        new AtHomePresenterImpl(this);
    }

    @Override
    protected void loadData() {
        presenter.getDocumentData();
        presenter.getNetData();
    }

    @Override
    public void showData(AtHomeEntity child) {
        homeAdapter = new HomeDelegateAdapter(child);
        render();
    }

    @Override
    public void showDocument(AtHomeTitleEntity documents) {
        // Cleared first so that a repeated promotion reply replaces the earlier sections instead
        // of adding to them.
        document.clear();
        // The title and the offers are each optional; a missing title or an empty offer list skips
        // its adapter, so document can end up empty.
        if (documents.getTitle() != null) {
            HomePlayTitleAdapter title = new HomePlayTitleAdapter(documents.getTitle());
            title.setPositionIdEntity(new TrackPositionIdEntity(1003L, 1005L));
            document.add(title);
        }
        if (!CollectionUtil.isEmpty(documents.getResources())) {
            PlayContentDelegateAdapter content = new PlayContentDelegateAdapter(getActivity(), documents.getResources());
            content.setPositionIdEntity(new TrackPositionIdEntity(1003L, 1006L));
            document.add(content);
        }
        render();
    }

    private void render() {
        // Copied so that the main adapter and the footer are added to a fresh list each time and
        // never pile up in document.
        List<DelegateAdapter.Adapter> sections = new ArrayList<>(document);
        if (homeAdapter != null) {
            sections.add(homeAdapter);
        }
        // Nothing to show yet, for example a promotion reply with no title and no offers before
        // the main data: showSections is not called and the page is left as it is.
        if (!sections.isEmpty()) {
            sections.add(new FootSpaceAdapter());
            showSections(sections);
        }
    }
}
