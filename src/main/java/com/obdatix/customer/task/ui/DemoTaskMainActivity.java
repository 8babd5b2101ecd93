/*
 * Configures the tab screen for try-out tasks, with a task list tab and a "my tasks" archive tab,
 * each with its own label, title, icon and fragment arguments, reported under track ids 1115 and
 * 1001.
 */
package com.obdatix.customer.task.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/smallTask/demo_task")
public class DemoTaskMainActivity extends BaseTaskMainActivity {


    /**
     * Returned by getTrackBean, so every tab show and tab click report from the base class uses
     * these two ids.
     */
    private TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1115L, 1001L);

    @Override
    protected void initView() {
        // Adds nothing to the base setup.
        super.initView();

    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragmentList = new ArrayList<>();
        fragmentList.add(TaskListFragment.class);
        fragmentList.add(SignTaskArchiveFragment.class);
        return fragmentList;
    }

    @Override
    public String getTagStr(int pos) {
        // Any pos other than 0 gets the second tab's label; getTitleStr and getIconDrawable follow
        // the same rule.
        return pos == 0 ? "试玩中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int pos) {
        return pos == 0 ? "试玩赚钱" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int pos) {
        return pos == 0 ? ContextCompat.getDrawable(this, R.drawable.task_demo_icon) : ContextCompat.getDrawable(this, R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int pos) {
        // Tab 0 lists try-out tasks (category 1); the archive tab shows the claimed ones of the
        // same category.
        return pos == 0 ? TaskListFragment.getInstanceBundle(0, 0, 1, 0) : SignTaskArchiveFragment.getBundle(1);
    }

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

}
