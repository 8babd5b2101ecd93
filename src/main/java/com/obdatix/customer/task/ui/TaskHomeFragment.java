/*
 * Hosts the task home screen: a scrollable tab bar linked to a view pager, whose pages
 * TaskListHomeAdapter builds from tabs supplied by TaskTabPresenter. The root view is inflated
 * once and kept across view recreation, and a non-null tabRootView marks that setup has already
 * run. Tabs are therefore requested once per instance, plus on every retry. initMenu fills the
 * adapter or shows an empty state, and showNoNetLayout shows a no-network state with a button in
 * the same overlay.
 */
package com.obdatix.customer.task.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.obdatix.common.component.QtsViewPager;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TaskListHomeAdapter;
import com.obdatix.customer.task.contract.TaskTabContract;
import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.presenter.TaskTabPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.List;

public class TaskHomeFragment extends AbsFragment<TaskTabContract.Presenter> implements TaskTabContract.View2 {
    private XTabLayout tabLayout;
    private QtsViewPager viewPager;
    private TaskListHomeAdapter adapter;
    private View rootView;
    private QtsEmptyView emptyView;
    private FrameLayout nullDataLayout;
    private View tabRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused; detach it from any previous parent before returning it
        if (null == rootView) {
            // The presenter is created only alongside the first inflation, matching the cached
            // root view.
            new TaskTabPresenter(this);
            rootView = inflater.inflate(R.layout.task_fragment_home, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the cached view returns, this is skipped so that the adapter is not rebuilt and the
        // tabs are not requested again.
        if (tabRootView == null) {
            tabLayout = view.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
            viewPager = view.findViewById(R.id.view_pager);
            viewPager.setScrollAble(false);
            tabRootView = view.findViewById(R.id.ff_tab_root);
            nullDataLayout = view.findViewById(R.id.lay_null_data);
            emptyView = view.findViewById(R.id.empty);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on the empty view retries, though only the no-network state shows a
                    // button.
                    reloadTab(v);
                }
            });
            adapter = new TaskListHomeAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            presenter.getTab();
        }
    }

    final void reloadTab(View v) {
        // The guard means a tap before the presenter exists does nothing.
        if (null == presenter) return;
        presenter.getTab();
    }

    @Override
    public void initMenu(List<TabResp> data) {
        // Any list that fails isNotEmpty shows the empty state instead of the tabs.
        if (CollectionUtil.isNotEmpty(data)) {
            viewPager.setVisibility(View.VISIBLE);
            nullDataLayout.setVisibility(View.GONE);
            adapter.setData(data);
        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        // getString needs an attached activity, so a detached fragment skips the update.
        if (getActivity() == null) return;
        viewPager.setVisibility(View.GONE);
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        emptyView.setImage(com.obdatix.common.R.drawable.data_empty);
        emptyView.showButton(false);
    }

    @Override
    public void showNoNetLayout() {
        if (getActivity() == null) return;
        viewPager.setVisibility(View.GONE);
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.setImage(com.obdatix.common.R.drawable.no_net);
        emptyView.showButton(true);
    }

    @Deprecated
    public void onRefresh() {
        // Refresh is delegated to the current page and does nothing until the adapter exists and
        // has a current fragment.
        if (null != adapter && null != adapter.getCurrentFragment()) {
            adapter.getCurrentFragment().onRefresh();
        }
    }

    public void setBG(Drawable drawable) {
        // Calls made before the view is set up are ignored.
        if (null != tabRootView) {
            tabRootView.setBackground(drawable);
        }
    }

}
