/*
 * Builds the volunteer page from VolunteerMainPresenter's callbacks: showBanner fills the banner
 * row and showPager fills the tabs. pages holds the data behind the tabs, one entry per tab in the
 * same order. Selecting a tab rebuilds the entry list from that page's resources. Every banner
 * item and entry row opens its JumpEntity through RouteJumper.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.BannerContract;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.presenter.VolunteerMainPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The volunteer page (/jobs/volunteer): a banner, and pages (volunteer activities, diaries) as
 * tabs; every entry jumps to its target.
 */
@Route(path = "/jobs/volunteer")
public class QTVolunteerActivity extends AbsBackActivity<BannerContract.BannerPresenter>
        implements BannerContract.BannerView {

    /**
     * Index i here is tab i, so pages and the tabs must always change together.
     */
    private final List<QTVolunteerResp.ResourcesBeanX> pages = new ArrayList<>();
    private TabLayout tabLayout;
    private LinearLayout entriesLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qt_volunteer;
    }

    @Override
    protected void initView() {
        setTitle("志愿者");
        tabLayout = findViewById(R.id.tab_volunteer);
        entriesLayout = findViewById(R.id.ll_volunteer_entries);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads pages by tab position, so pages must be filled before any tab is added.
                showEntries(pages.get(tab.getPosition()).getResources());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        new VolunteerMainPresenter(this);
        presenter.task();
    }

    @Override
    public void showBanner(List<JumpEntity> list) {
        LinearLayout bannerLayout = findViewById(R.id.ll_volunteer_banner);
        // Old items are removed first, so each call shows just the latest list, and a null list
        // leaves the banner empty.
        bannerLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (JumpEntity entity : list) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_volunteer_banner, bannerLayout, false);
            ((TextView) item.findViewById(R.id.tv_volunteer_banner)).setText(entity.title);
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoaderProvider.getLoader().displayImage((ImageView) item.findViewById(R.id.iv_volunteer_banner), entity.image);
            }
            // The lambda keeps its own entity, so each item opens its own target.
            item.setOnClickListener(v -> RouteJumper.jump(this, entity));
            bannerLayout.addView(item);
        }
    }

    @Override
    public void showPager(List<QTVolunteerResp.ResourcesBeanX> cache) {
        // The tabs and their data are both cleared before being rebuilt, so no old tab points past
        // the new list.
        pages.clear();
        tabLayout.removeAllTabs();
        if (cache == null) {
            return;
        }
        // The data is copied in before the tabs are added, since selecting the first tab reads
        // pages at once.
        pages.addAll(cache);
        // adding the first tab selects it, which shows its entries
        for (QTVolunteerResp.ResourcesBeanX page : pages) {
            tabLayout.addTab(tabLayout.newTab().setText(page.getTitle()));
        }
    }

    private void showEntries(List<JumpEntity> list) {
        // Entries are rebuilt on each tab pick, so the rows always belong to the selected page.
        entriesLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (JumpEntity entity : list) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_volunteer_entry, entriesLayout, false);
            ((TextView) row.findViewById(R.id.tv_volunteer_entry_title)).setText(entity.title);
            ((TextView) row.findViewById(R.id.tv_volunteer_entry_sub)).setText(entity.subTitle);
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoaderProvider.getLoader().displayImage((ImageView) row.findViewById(R.id.iv_volunteer_entry), entity.image);
            }
            // Each row jumps with its own JumpEntity; nothing else is done on a click.
            row.setOnClickListener(v -> RouteJumper.jump(this, entity));
            entriesLayout.addView(row);
        }
    }
}
