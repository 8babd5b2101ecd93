/*
 * Hosts the home page's tab strip and pager, building the visible tab keys from a fixed order and
 * hiding the local and new-user keys while their flags are off. Both flags start from
 * LocationShowHelper's static values and are then changed by events from the shared event bus.
 * Each change rebuilds the key list and re-selects the tab that was on screen, found by its key.
 * The pager adapter turns each key into a fragment and a title, and gives every key a fixed id so
 * its fragment survives reordering. A key asked for before the view exists is kept and applied
 * once onCreateView finishes.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.event.HomeTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewPeopleTabShowEvent;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.customer.jobs.homepage.util.TabLayoutUtils;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.lib.base.BaseFragment;
import com.quanovan.qeventbus.EventBusLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The home page with its tabs: the job feed (AtHomeJobFragment, shown first), recommend, local, at
 * home, interesting, quality and new users. The local tab shows once the server says so
 * (HomeTabShowEvent), the new-user tab while the user counts as new (NewPeopleTabShowEvent). The
 * main screen picks a tab by key (onTabChange).
 */
public class HomePageFragment extends BaseFragment {

    public static final String TAB_HOME = "home";
    public static final String TAB_RECOMMEND = "recommend";
    public static final String TAB_LOCAL = "local";
    public static final String TAB_AT_HOME = "athome";
    public static final String TAB_INTERESTING = "interesting";
    public static final String TAB_QUALITY = "quality";
    public static final String TAB_NEW_PEOPLE = "newpeople";

    /**
     * Fixed order of every key. The shown list is this list minus the hidden keys, and a key's
     * index here is its pager item id, so inserting a key in the middle changes the ids of the
     * keys after it.
     */
    private static final List<String> ALL_TABS = Arrays.asList(TAB_HOME, TAB_RECOMMEND, TAB_LOCAL, TAB_AT_HOME,
            TAB_INTERESTING, TAB_QUALITY, TAB_NEW_PEOPLE);
    private static final String EVENT_TAG = "HomePageFragment";

    /**
     * Keys of the tabs now shown, in ALL_TABS order; the adapter's positions index into this list.
     */
    private final List<String> tabs = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Key passed to onTabChange while the view did not exist yet; null otherwise.
     */
    private String pendingKey;
    /**
     * Read once when the fragment is constructed; later changes arrive only through onEvent.
     */
    private boolean localShown = LocationShowHelper.locationShown;
    private boolean newPeopleShown = LocationShowHelper.defaultNewUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_page, container, false);
        tabLayout = view.findViewById(R.id.tab_home);
        viewPager = view.findViewById(R.id.vp_home);
        // The key list must be filled before the adapter is attached, because the pager asks for
        // the count and titles as soon as setAdapter and setupWithViewPager run.
        updateTabs();
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setTabLine(tabLayout, 0, 0);
        // Events arrive in onEvent, which sets one of the two flags and rebuilds the tabs.
        EventBusLocator.getEventBus().register((Consumer<Object>) this::onEvent, EVENT_TAG);
        LocationShowHelper.requestNewPeopleShow(getActivity());
        // Applies a selection asked for before the view existed; onTabChange clears pendingKey now
        // that the pager is set.
        if (pendingKey != null) {
            onTabChange(pendingKey);
        }
        return view;
    }

    private void onEvent(Object event) {
        if (event instanceof HomeTabShowEvent) {
            localShown = ((HomeTabShowEvent) event).isLocationShow();
            refreshTabs();
        } else if (event instanceof NewPeopleTabShowEvent) {
            newPeopleShown = ((NewPeopleTabShowEvent) event).mNewPeopleShow;
            refreshTabs();
        }
    }

    private void updateTabs() {
        tabs.clear();
        for (String key : ALL_TABS) {
            // Skips local while localShown is false and newpeople while newPeopleShown is false.
            // For example, with only local hidden the list is home, recommend, athome,
            // interesting, quality, newpeople.
            if ((TAB_LOCAL.equals(key) && !localShown) || (TAB_NEW_PEOPLE.equals(key) && !newPeopleShown)) {
                continue;
            }
            tabs.add(key);
        }
    }

    private void refreshTabs() {
        // Without an adapter there is nothing to redraw, but the flag set by onEvent is still kept
        // for updateTabs.
        if (tabAdapter == null) {
            return;
        }
        // The current key is read before rebuilding because positions shift. If athome was at
        // index 3 and local is then hidden, athome moves to index 2 and is re-selected there; a
        // key that vanished falls back to the first tab.
        String current = currentKey();
        updateTabs();
        tabAdapter.notifyDataSetChanged();
        // TabLayout rebuilds its tabs from the adapter when the data set changes, so the line
        // settings are applied again.
        TabLayoutUtils.setTabLine(tabLayout, 0, 0);
        int index = tabs.indexOf(current);
        viewPager.setCurrentItem(index < 0 ? 0 : index, false);
    }

    /**
     * Selects the tab with the key (e.g. "athome"); an empty or hidden key keeps the current tab.
     */
    public void onTabChange(String selectedKey) {
        if (TextUtils.isEmpty(selectedKey)) {
            return;
        }
        // Before onCreateView the pager is null, so the key is kept and applied at the end of
        // onCreateView.
        if (viewPager == null) {
            pendingKey = selectedKey;
            return;
        }
        pendingKey = null;
        // A key not in tabs, whether hidden or unknown, gives -1 and leaves the selection alone.
        int index = tabs.indexOf(selectedKey);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The key of the tab on screen.
     */
    public String currentKey() {
        // Returns null when there is no pager or when the index falls outside the list.
        int index = viewPager == null ? -1 : viewPager.getCurrentItem();
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * The main screen passes results on here; they go on to the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isAdded()) {
            // Each child fragment receives every result and must check the requestCode itself.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, under the same tag.
        EventBusLocator.getEventBus().unregister(this, EVENT_TAG);
        super.onDestroyView();
    }

    /**
     * Builds a new fragment on each call; recommend and any key not listed fall through to
     * RecommendFragment.
     */
    private static Fragment createTab(String key) {
        switch (key) {
            case TAB_HOME:
                return new AtHomeJobFragment();
            case TAB_LOCAL:
                return new LocalFragment();
            case TAB_AT_HOME:
                return new AtHomeFragment();
            case TAB_INTERESTING:
                return new InterestingFragment();
            case TAB_QUALITY:
                return new QualityFragment();
            case TAB_NEW_PEOPLE:
                return new NewPeopleFragment();
            default:
                return new RecommendFragment();
        }
    }

    /**
     * Uses the same key mapping as createTab, with the default giving the recommend title.
     */
    private static int titleOf(String key) {
        switch (key) {
            case TAB_HOME:
                return R.string.home_tab_home;
            case TAB_LOCAL:
                return R.string.home_tab_local;
            case TAB_AT_HOME:
                return R.string.home_tab_at_home;
            case TAB_INTERESTING:
                return R.string.home_tab_interesting;
            case TAB_QUALITY:
                return R.string.home_tab_quality;
            case TAB_NEW_PEOPLE:
                return R.string.home_tab_new_people;
            default:
                return R.string.home_tab_recommend;
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for an item id that has no fragment yet in the
            // child manager, so each key's fragment is created once and reattached afterwards.
            return createTab(tabs.get(position));
        }

        @Override
        public long getItemId(int position) {
            // One fragment per key, wherever the key sits after tabs show or hide.
            return ALL_TABS.indexOf(tabs.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as moved makes the pager lay out all pages again after
            // notifyDataSetChanged, so shown and hidden tabs take their new places while the
            // stable ids keep the existing fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleOf(tabs.get(position)));
        }
    }
}
