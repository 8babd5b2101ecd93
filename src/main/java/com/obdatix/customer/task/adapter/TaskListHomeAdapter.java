/*
 * Builds one TaskListFragment per tab from the tab's foreClassifyId and index, titled by the tab's
 * name. It also remembers which page the pager has in front. setData replaces all tabs and asks
 * the pager to refresh.
 */
package com.obdatix.customer.task.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.ui.TaskListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The task hall's pages: one task list per class (tab).
 */
public class TaskListHomeAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter's own copy of the tab entries, so later changes to the list passed to setData do
     * not change the pages.
     */
    private final List<TabResp> tabs = new ArrayList<>();
    private TaskListFragment currentFragment;

    public TaskListHomeAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<TabResp> data) {
        tabs.clear();
        // data must not be null; an empty list leaves the pager with no pages.
        tabs.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The page shown now, or null before the first page was shown.
     */
    public TaskListFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The state pager creates pages on demand, and each new fragment gets its tab's class id
        // and its position.
        return TaskListFragment.newInstance(tabs.get(position).foreClassifyId, position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this with the page now in front. The cast holds because getItem only
        // makes TaskListFragments.
        currentFragment = (TaskListFragment) object;
    }
}
