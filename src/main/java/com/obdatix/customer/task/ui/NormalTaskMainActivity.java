/*
 * Builds a two-tab task hall on top of BaseTaskMainActivity by overriding per-position hooks for
 * fragment class, tab label, title, icon and arguments. Position 0 is TaskHomeFragment and
 * position 1 is SignTaskArchiveFragment. It also relays a "key_from" string. When a screen started
 * with REQUEST_CODE returns RESULT_OK, the string is stored in from. On back, it goes to this
 * activity's own caller with RESULT_OK.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.task.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通用户任务大厅主页
 */
@Route(path = "/smallTask/normal_task")
public class NormalTaskMainActivity extends BaseTaskMainActivity {

    public static final int REQUEST_CODE = 1001;
    /**
     * Stays null until onActivityResult receives a RESULT_OK reply carrying data, so onBackPressed
     * may return a null "key_from".
     */
    private String from;
    private TrackPositionIdEntity trackBean = new TrackPositionIdEntity(1111L, 1001L);

    @Override
    protected void initView() {
        super.initView();
    }

    @NonNull
    @Override
    public List<Class> getFragments() {
        // List order fixes the tab positions that the other overrides test: index 0 is the home
        // fragment and index 1 is the archive.
        List<Class> classes = new ArrayList<>();
        classes.add(TaskHomeFragment.class);
        classes.add(SignTaskArchiveFragment.class);
        return classes;
    }

    @Override
    public String getTagStr(int position) {
        // Only position 0 is tested; any other position, which here can only be 1, gets the second
        // label.
        return position == 0 ? "任务中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int position) {
        return position == 0 ? "赚钱必做" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int position) {
        return ContextCompat.getDrawable(this, position == 0 ? R.drawable.task_center_icon : R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int position) {
        if (position == 1) {
            // Category tag 0 differs from SignTaskArchiveFragment's default of -1, so the embedded
            // archive switches to its custom tab text colours.
            return SignTaskArchiveFragment.getBundle(0);
        }
        return null;
    }

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return trackBean;
    }

    @Override
    public void onBackPressed() {
        // Always answers RESULT_OK, even if no result ever arrived, so callers must handle a
        // missing or null "key_from".
        Intent intent = new Intent();
        intent.putExtra("key_from", from);
        setResult(RESULT_OK, intent);
        finish();
        LogUtil.e("-->", "ScreenshotTaskDetailFragment finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Skips the update once the activity is finishing or destroyed, and when no result
            // intent came back.
            if (data != null && !isFinishing() && !isDestroyed()) {
                from = data.getStringExtra("key_from");
                LogUtil.e("-->", "NormalTaskMainActivity mFrom = " + from);
            }
        }
    }
}
