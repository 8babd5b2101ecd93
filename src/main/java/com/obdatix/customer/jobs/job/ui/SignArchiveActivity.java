/*
 * Shows one tab per sign-up state in a TabLayout and swaps SignArchiveFragment instances in a
 * single container as tabs are selected. Each fragment is created only when its tab is first
 * shown. The fragment manager tags each fragment with its state key, so a re-created activity
 * finds and reuses it instead of adding a copy. Phone calls and SMS to a given number are opened
 * through the PhoneSmsHost methods.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.bitmap.PhoneSmsHost;
import com.obdatix.customer.jobs.job.contract.SignArchiveContract;
import com.obdatix.customer.jobs.job.presenter.SignArchivePresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * The user's sign-ups (/jobs/sign_archive; extra selectedIndex picks the first tab): all, signed
 * up, working and ended, one SignArchiveFragment each; a link above them opens the internship
 * applications (/jobs/intern/sign/archive). Calls and texts to a company go through this activity.
 */
@Route(path = "/jobs/sign_archive")
public class SignArchiveActivity extends AbsBackActivity<SignArchiveContract.Presenter>
        implements SignArchiveContract.View, PhoneSmsHost {

    /**
     * Parallel to SIGN_TYPES: index i holds both the tab title and the fragment's state key and
     * tag.
     */
    private static final String[] TITLES = {"全部", "已报名", "进行中", "已结束"};
    private static final String[] SIGN_TYPES = {"all", "hadSend", "onGoing", "isOver"};

    /**
     * One fragment per tab index, null until its tab is first shown or it is restored by tag.
     */
    private final Fragment[] tabs = new Fragment[SIGN_TYPES.length];
    /**
     * -1 matches no tab, so the first showTab call always builds its transaction.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_archive;
    }

    @Override
    protected void initView() {
        setTitle("我的报名");
        new SignArchivePresenter(this, getIntent().getExtras());
        int selectedIndex = RouteParamParser.parse(getIntent().getExtras(), "selectedIndex", 0);
        // Out-of-range indexes such as 4 or -1 fall back to the first tab, so getTabAt below never
        // returns null.
        if (selectedIndex < 0 || selectedIndex >= SIGN_TYPES.length) {
            selectedIndex = 0;
        }
        findViewById(R.id.tv_intern_sign_archive).setOnClickListener(
                v -> RouteBuilder.newInstance("/jobs/intern/sign/archive").navigation(this));
        TabLayout tabLayout = findViewById(R.id.tab_sign_archive);
        for (String title : TITLES) {
            // Tabs are added unselected so that no selection happens before the listener is
            // attached; the select call at the end then fires onTabSelected and shows the first
            // fragment.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Picks up fragments restored after re-creation, so showTab hides or shows them instead of
        // adding duplicates.
        for (int i = 0; i < SIGN_TYPES.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag(SIGN_TYPES[i]);
        }
        tabLayout.getTabAt(selectedIndex).select();
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = SignArchiveFragment.newInstance(SIGN_TYPES[index]);
            transaction.add(R.id.fl_sign_archive, tabs[index], SIGN_TYPES[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // Unlike commit, this does not throw after state has been saved, but the change may then
        // be lost.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Override
    public void accessPhoneCall(String phoneNum) {
        AppUtil.launchPhone(this, phoneNum);
    }

    @Override
    public void accessSMS(String phoneNum) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum)));
    }
}
