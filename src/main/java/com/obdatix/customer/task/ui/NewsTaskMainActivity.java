/*
 * Configures the tab screen for reading tasks and adds a reward popup helper on top of the base
 * tabs. The helper is built after the base setup and asked on each resume whether to show a popup.
 * It is given task payment data when a pay screen returns with code 333, and it is released on
 * destroy. Tab events are tracked under ids 1160 and 1001, while the popup uses 1163 and 1001.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.util.InteractivePopupHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/smallTask/news_task")
public class NewsTaskMainActivity extends BaseTaskMainActivity {


    private TrackPositionIdEntity taskTrack = new TrackPositionIdEntity(1160L, 1001L);

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView because taskRootLayout is set only there; the newsTrack field
        // initializer has already run by this point even though the field is declared lower down.
        popupHelper = new InteractivePopupHelper(this, taskRootLayout, newsTrack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popupHelper != null) {
            popupHelper.queryDoublePopupIfNeed();
        }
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
        return pos == 0 ? "任务中心" : "我的任务";
    }

    @Override
    public String getTitleStr(int pos) {
        return pos == 0 ? "阅读赚钱" : "我的任务";
    }

    @Override
    public Drawable getIconDrawable(int pos) {
        return pos == 0 ? ContextCompat.getDrawable(this, R.drawable.task_news_icon) : ContextCompat.getDrawable(this, R.drawable.task_mine_icon);
    }

    @Override
    public Bundle getBundle(int pos) {
        // Both tabs get 3, where the try-out screen passes 1 in the same places.
        return pos == 0 ? TaskListFragment.getInstanceBundle(0, 0, 3, 0) : SignTaskArchiveFragment.getBundle(3);
    }

    /**
     * Null until initView and again after onDestroy, which is why each use checks it first.
     */
    private InteractivePopupHelper popupHelper;
    TrackPositionIdEntity newsTrack = new TrackPositionIdEntity(1163L, 1001L);

    @Override
    public TrackPositionIdEntity getTrackBean() {
        return taskTrack;
    }

    public static final int REQUEST_TASK_PAY = 333;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes and results that are not OK are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TASK_PAY) {
            if (data != null) {
                int taskPayType = data.getIntExtra("key_task_pay_type", -1);
                String taskPayCount = data.getStringExtra("key_task_pay_count");
                long taskId = data.getLongExtra("taskApplyId", -1);
                Bundle bundle = new Bundle();
                // Missing extras default to -1; the bundle carries the item's base position and id
                // to whatever receives the broadcast.
                bundle.putInt("taskBasePosition", data.getIntExtra("taskBasePosition", -1));
                bundle.putLong("taskBaseId", data.getLongExtra("taskBaseId", -1));
                BroadcastUtil.sendBroad(this, "UPDATE_SIGN_TASK_ITEM_FRAGMENT", bundle);
                if (popupHelper != null) {
                    // The last argument is 1 here, while the quick-reward screen passes 6 or 7
                    // depending on the request code.
                    popupHelper.setTaskData(taskPayType, taskPayCount, taskId, 1);
                    popupHelper.queryDoubleGuidePopup();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupHelper != null) {
            popupHelper.onDestroy();
            // Cleared so that a callback arriving after destroy finds no helper.
            popupHelper = null;
        }
    }
}
