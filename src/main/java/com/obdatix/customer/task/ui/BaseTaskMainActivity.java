/*
 * Builds a tabbed task screen whose tabs, labels, icons, fragment arguments and tracking ids all
 * come from abstract hooks that a subclass supplies. initView reads the starting tab from the
 * intent and creates one tab per fragment class. It then installs a listener that restyles the tab
 * views and reports tracking events, and finally selects the starting tab. Each tab view keeps its
 * title and logo views as tags, so the listener can restyle them later.
 */
package com.obdatix.customer.task.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdatix.common.component.MainFragmentTabHost;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.List;

public abstract class BaseTaskMainActivity extends BaseBackActivity {

    /**
     * Set in initView, so subclasses can use it only after calling super.initView.
     */
    protected LinearLayout taskRootLayout;
    protected MainFragmentTabHost tabHost;
    private List<Class> fragmentClasses;
    /**
     * Index of the tab selected at start; it is 0 when the intent or its "MINE_KEY" extra is
     * absent.
     */
    private int initialTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_main;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            initialTab = getIntent().getIntExtra("MINE_KEY", 0);
        }
        tabHost = findViewById(R.id.tab_host);
        taskRootLayout = findViewById(R.id.task_root);
        fragmentClasses = getFragments();
        // setup has to run before addTab; the tabcontent id is the container where the host places
        // each tab's fragment.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < fragmentClasses.size(); i++) {
            // The tab tag is the index as a string, such as "0" or "1", and the indicator is the
            // custom view from createTabView.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(i + "").setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentClasses.get(i), getBundle(i));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                int currentTab = tabHost.getCurrentTab();
                // The restyle loop walks tab indexes 0 and 1, which matches the two fragments each
                // subclass here returns.
                for (int i = 0; i < 2; i++) {
                    tabHost.getTabWidget().getChildTabViewAt(i).setSelected(i == currentTab);
                    ((View) tabHost.getTabWidget().getChildTabViewAt(i).getTag(R.id.title_logo)).setSelected(i == currentTab);
                    if (i == currentTab) {
                        ((TextView) tabHost.getTabWidget().getChildTabViewAt(i).getTag(R.id.title)).setTextColor(ContextCompat.getColor(BaseTaskMainActivity.this, R.color.colorAccent));
                    } else {
                        ((TextView) tabHost.getTabWidget().getChildTabViewAt(i).getTag(R.id.title)).setTextColor(ContextCompat.getColor(BaseTaskMainActivity.this, R.color.c_9c9c9c));

                    }
                    setTitle(getTitleStr(currentTab));
                }

                // Tracking positions are 1-based, so tab 0 is reported as position 1.
                reportTabShow(currentTab + 1);
                reportTabClick(currentTab + 1);
            }
        });
        // The listener is attached only after the tabs are added, so the first tab's selected
        // state and accent colour are applied here rather than by the listener.
        initFirstTab();
        tabHost.setCurrentTab(initialTab);
        setTitle(getTitleStr(initialTab));
    }

    private void initFirstTab() {
        tabHost.getTabWidget().getChildTabViewAt(0).setSelected(true);
        ((TextView) tabHost.getTabWidget().getChildTabViewAt(0).getTag(R.id.title)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * The size of the list sets the number of tabs, and each class's index is the pos passed to
     * the other hooks.
     */
    @NonNull
    public abstract List<Class> getFragments();

    public abstract String getTagStr(int pos);

    public abstract String getTitleStr(int pos);

    public abstract Drawable getIconDrawable(int pos);

    public abstract Bundle getBundle(int pos);

    public abstract TrackPositionIdEntity getTrackBean();


    private View createTabView(final int pos) {
        // Inflated with no parent, so the layout parameters on the XML root are dropped.
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_main, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(getTagStr(pos));
        ImageView logo = view.findViewById(R.id.title_logo);
        logo.setBackground(getIconDrawable(pos));
        // Keying the tags by view id keeps the title and logo reachable from the tab view that the
        // listener gets from the tab widget.
        view.setTag(R.id.title, title);
        view.setTag(R.id.title_logo, logo);
        return view;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, both tabs are reported as shown at positions 1 and 2, whichever tab is
        // selected.
        reportTabShow(1);
        reportTabShow(2);
    }

    private void reportTabShow(int position) {
        if (getTrackBean() != null) {
            JumpEntity jumpEntity = new JumpEntity();
            // Skipped when the subclass returns no track bean; a new JumpEntity is passed on each
            // report.
            EventTracker.statisticNewEventActionP(getTrackBean(), position, jumpEntity);
        }
    }

    private void reportTabClick(int position) {
        if (getTrackBean() != null) {
            // The event id is built by string concatenation: positionFir 1115, positionSec 1001
            // and position 1 give "1115" + "1001" + "1001", which is "111510011001".
            EventTracker.statisticNewEventAction(0L, 2, getTrackBean().positionFir + "" + getTrackBean().positionSec + (1000L + position), 2, "");
        }
    }
}
