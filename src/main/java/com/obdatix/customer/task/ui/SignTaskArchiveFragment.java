/*
 * Shows a three-tab archive: a ViewPager of SignTaskFragment pages numbered 1 to 3, labelled by
 * titles, all sharing one categoryTag. Arguments come from one of two factories that write
 * different keys. getInstance sets only the start tab, which leaves categoryTag at -1. getBundle
 * sets only the category tag, which leaves the start tab at 0. The root view is cached across view
 * recreations, and the viewPager null check keeps pager setup to once per fragment instance.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.QTabLayout;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.MyFragmentPagerAdapter;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;

/**
 * 签到任务归档
 */
public class SignTaskArchiveFragment extends BaseFragment {
    private View rootView;
    private QTabLayout tabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private int selectedIndex;
    private int categoryTag;

    /**
     * Order matches the page numbers 1, 2 and 3 created in setupViewPager.
     */
    private String[] titles = new String[]{"待提交", "待审核", "已结束"};

    public static SignTaskArchiveFragment getInstance(int index) {
        SignTaskArchiveFragment fragment = new SignTaskArchiveFragment();
        Bundle bundle = new Bundle();
        // Same key that SignTaskArchiveActivity reads from its intent.
        bundle.putInt(SignTaskArchiveActivity.EXTRA_SELECTED_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundle(int categoryTag) {
        Bundle bundle = new Bundle();
        // Read back in onViewCreated; a missing key yields -1, meaning no category.
        bundle.putInt("CATEGORY_TAG", categoryTag);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per fragment instance and reused on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.task_fragment_sign_archive, container, false);
        }
        // The cached view may still sit in its old container; a view with a parent cannot be added
        // again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a reused root view the pager is already set, so arguments are not reread and the
        // existing adapter stays.
        if (viewPager == null) {
            tabLayout = view.findViewById(R.id.pager_tabs);
            viewPager = view.findViewById(R.id.viewpager);
            // With three pages, a limit of 2 keeps every page alive whichever one is shown.
            viewPager.setOffscreenPageLimit(2);

            if (getArguments() != null) {
                selectedIndex = getArguments().getInt(SignTaskArchiveActivity.EXTRA_SELECTED_INDEX, 0);
                categoryTag = getArguments().getInt("CATEGORY_TAG", -1);
            } else {
                // Without arguments, selectedIndex keeps its default 0 and no category is applied.
                categoryTag = -1;
            }
            setupViewPager();
        }
    }

    private void setupViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Cleared so a repeated setup never holds more than the three new pages.
        fragments.clear();

        SignTaskFragment taskFragment = SignTaskFragment.newInstance(1, categoryTag);
        SignTaskFragment checkFragment = SignTaskFragment.newInstance(2, categoryTag);
        SignTaskFragment endFragment = SignTaskFragment.newInstance(3, categoryTag);

        fragments.add(taskFragment);
        fragments.add(checkFragment);
        fragments.add(endFragment);

        // Built once over the fragments list; later setups reuse it, and it sees the refilled list
        // through that shared reference.
        if (pagerAdapter == null) {
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
            pagerAdapter.setStrings(titles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedIndex);
        // Example: NormalTaskMainActivity passes tag 0, so the custom colours are applied.
        // SignTaskArchiveActivity leaves -1, so the defaults stay.
        if (categoryTag != -1) {
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray6), ContextCompat.getColor(getContext(),
                    R.color.c_3c3c3c));
        }
    }
}
