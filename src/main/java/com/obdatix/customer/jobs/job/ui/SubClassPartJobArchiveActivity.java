/*
 * Fetches the second-level classes for the class id in the extras and shows each one as a
 * ViewPager page with its own PartJobListFragment, titled in the linked TabLayout by the class
 * name. The classes list is the only source for the adapter's count, titles and fragment
 * arguments, so it is replaced as a whole when data arrives and the adapter is then notified.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.SubClassPartJobArchiveContract;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.presenter.SubClassPartJobArchivePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The class archive (/job/job_archive): the second-level classes of a first-level class
 * (extras classificationId, title) as tabs, each with its jobs.
 */
@Route(path = "/job/job_archive")
public class SubClassPartJobArchiveActivity extends AbsBackActivity<SubClassPartJobArchiveContract.Presenter>
        implements SubClassPartJobArchiveContract.View {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View emptyView;
    /**
     * Empty until onRequestSecondClassifyData runs, so the pager has no pages before then.
     */
    private final List<ClassifyEntity> classes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_sub_class_archive;
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        String title = RouteParamParser.parse(extras, "title", "");
        setTitle(TextUtils.isEmpty(title) ? "兼职分类" : title);
        tabLayout = findViewById(R.id.tab_sub_class);
        viewPager = findViewById(R.id.vp_sub_class);
        emptyView = findViewById(R.id.empty_sub_class);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Each page's fragment gets the class at its own position, marked as level 2.
                args.putInt("classificationId", classes.get(position).getClassificationId());
                args.putInt("classLevel", 2);
                args.putLong("positionIdFir", 1070L);
                // Offset by position: the first tab sends 1001 and the third sends 1003.
                args.putLong("positionIdSec", 1001L + position);
                return PartJobListFragment.newInstance(args);
            }

            @Override
            public int getCount() {
                return classes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return classes.get(position).getName();
            }
        });
        // The tabs take their texts from getPageTitle and are rebuilt whenever the adapter is
        // notified.
        tabLayout.setupWithViewPager(viewPager);
        new SubClassPartJobArchivePresenter(this);
        showLoadingDialog(getString(R.string.loading_msg));
        // Read as a long with a default of 0.
        presenter.requestSecondClassifyData(RouteParamParser.parse(extras, "classificationId", 0L));
    }

    @Override
    public void onRequestSecondClassifyData(ArrayList<ClassifyEntity> classifyEntity) {
        classes.clear();
        classes.addAll(classifyEntity);
        viewPager.getAdapter().notifyDataSetChanged();
        // An empty result shows the empty view and hides the tab strip.
        emptyView.setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(classes.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
