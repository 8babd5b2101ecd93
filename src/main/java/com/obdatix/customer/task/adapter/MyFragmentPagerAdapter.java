/*
 * Serves a list of fragments as pager pages, with optional titles matched to pages by index.
 */
package com.obdatix.customer.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of given fragments, titled by setStrings in the same order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem read the caller's list directly.
     */
    private final ArrayList<Fragment> fragments;
    private String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setStrings(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives a null title when no titles are set or there are fewer titles than pages. For
        // example, with 3 pages and 2 titles, page 2 has no title and no index error is thrown.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
