/*
 * Configures the tab screen for simple tasks, with a mixed task list tab and an archive tab,
 * tracked under ids 1111 and 1001.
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

@Route(path = "/smallTask/easy_task")
public class EasyTaskMainActivity extends BaseTaskMainActivity {


    /**
     * Holds the same two ids as the high-salary screen, so tab events from both screens are
     * reported under identical ids.
     */
    private TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);

    @Override
    protected void initView() {
        super.initView();

    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragmentList = new ArrayList<>();
        // Tab 0 uses the mixed list fragment, which is told which list to load through the string
        // key in getBundle.
        fragmentList.add(TaskMixListFragment.class);
        fragmentList.add(SignTaskArchiveFragment.class);
        return fragmentList;
    }

    @Override
    public String getTagStr(int pos) {
        return pos == 0 ? "简单任务" : "我的任务";
    }

    @Override
    public String getTitleStr(int pos) {
        return pos == 0 ? "简单任务" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int pos) {
        return pos == 0 ? ContextCompat.getDrawable(this, R.drawable.task_center_icon) : ContextCompat.getDrawable(this, R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int pos) {
        // The archive tab gets a null bundle here, unlike the try-out and news screens, which pass
        // it a number.
        return pos == 0 ? TaskMixListFragment.getBundle("easy_task") : null;
    }

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

}
