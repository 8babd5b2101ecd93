/*
 * Configures the tab screen for high-salary tasks; it differs from the simple-task screen only in
 * its labels and in the key passed to the mixed list fragment.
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

@Route(path = "/smallTask/high_salary_task")
public class HighSalaryTaskMainActivity extends BaseTaskMainActivity {


    private TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);

    @Override
    protected void initView() {
        super.initView();

    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        List<Class> fragmentList = new ArrayList<>();
        fragmentList.add(TaskMixListFragment.class);
        fragmentList.add(SignTaskArchiveFragment.class);
        return fragmentList;
    }

    @Override
    public String getTagStr(int pos) {
        // Label and title are the same text, so the toolbar title always matches the selected
        // tab's label.
        return pos == 0 ? "高薪任务" : "我的任务";
    }

    @Override
    public String getTitleStr(int pos) {
        return pos == 0 ? "高薪任务" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int pos) {
        return pos == 0 ? ContextCompat.getDrawable(this, R.drawable.task_center_icon) : ContextCompat.getDrawable(this, R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int pos) {
        // "high_salary_task" selects the list for tab 0, and the archive tab receives no
        // arguments.
        return pos == 0 ? TaskMixListFragment.getBundle("high_salary_task") : null;
    }

    @Override
    public TrackPositionIdEntity getTrackBean() {
        // Shares ids 1111 and 1001 with the simple-task screen, so events from the two screens
        // cannot be told apart by id.
        return trackBean;
    }

}
