/*
 * The host supplies the list, the tracking position, the visibility flag and the click listener
 * through setters. Each bind reads them at that moment, so they must be set before rows are bound
 * for shows and clicks to be tracked and routed. Ad rows take their date text from adData, while
 * other rows take status from the task's own fields; all rows share one layout.
 */
package com.obdatix.customer.task.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mdad.sdk.mdsdk.common.AdData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * Rows of a task list. Tasks of the MD ad SDK (adData set) go to onMDTaskClick, the others to
 * onWeChatTaskClick. While the list is visible, each bound row is reported as shown.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskHolder> {

    /**
     * Receives row taps; which method runs depends only on whether the tapped task has adData.
     */
    public interface TaskClickListener {
        void onWeChatTaskClick(TaskBean task, int position);

        /**
         * @param isCompleted whether the user already finished the ad's task
         */
        void onMDTaskClick(AdData adData, boolean isCompleted, int position);
    }

    private final Activity activity;
    private List<TaskBean> tasks;
    /**
     * While this is null, all click and show tracking is off.
     */
    private TrackPositionIdEntity trackPosition;
    /**
     * Read on each bind. Only rows bound while this is true are reported as shown; rows bound
     * while it is false are not reported until they are bound again.
     */
    private boolean visible;
    private TaskClickListener taskClickListener;

    /**
     * @param pageType the list's page type (1 the private list); the rows look the same for all
     */
    public TaskListAdapter(Activity activity, List<TaskBean> tasks, int pageType) {
        this.activity = activity;
        this.tasks = tasks;
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPosition) {
        this.trackPosition = trackPosition;
    }

    public void setIsVisiable(boolean visible) {
        this.visible = visible;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call a notify method for
     * the rows to change.
     */
    public void setData(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public void setTaskClickListener(TaskClickListener listener) {
        this.taskClickListener = listener;
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(activity).inflate(R.layout.task_item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        final TaskBean task = tasks.get(position);
        if (task.adData != null) {
            // Ad rows fall back to the title 试玩应用 when none is set. They show the ad's date
            // followed by 可领取, or nothing when the date is empty.
            holder.titleText.setText(TextUtils.isEmpty(task.title) ? "试玩应用" : task.title);
            holder.descText.setText(TextUtils.isEmpty(task.adData.getDate()) ? "" : task.adData.getDate() + " 可领取");
        } else {
            holder.titleText.setText(task.title);
            // Non-ad rows show 已完成 once finished, in place of the server's statusDesc.
            holder.descText.setText(task.finish ? "已完成" : task.statusDesc);
        }
        if (!TextUtils.isEmpty(task.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage(holder.logoImage, task.logoUrl);
        } else {
            // Clears a recycled row's old logo so it does not show another task's image.
            holder.logoImage.setImageDrawable(null);
        }
        if (task.payType == 1) {
            holder.priceText.setText(task.score + "青豆");
            holder.priceText.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        } else {
            // An empty price shows nothing rather than a bare 元 suffix.
            holder.priceText.setText(TextUtils.isEmpty(task.price) ? "" : task.price + "元");
            holder.priceText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff8000));
        }
        // Captured at bind time for the click handler. Tracking reports it 1-based, so the first
        // row is sent as 1.
        final int itemPosition = position;
        holder.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Tracking runs before the listener check, so taps are counted even when no listener
            // is set.
            if (trackPosition != null) {
                EventTracker.statisticTaskEventActionC(trackPosition, itemPosition + 1, task.taskBaseId);
            }
            if (taskClickListener == null) {
                return;
            }
            if (task.adData != null) {
                // The task's finish flag is passed on as isCompleted.
                taskClickListener.onMDTaskClick(task.adData, task.finish, itemPosition);
            } else {
                taskClickListener.onWeChatTaskClick(task, itemPosition);
            }
        });
        // Each bind of a row while visible reports it again, so a row scrolled back into view is
        // counted once for every bind.
        if (visible && trackPosition != null) {
            EventTracker.statisticTaskEventActionP(trackPosition, position + 1, task.taskBaseId);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Caches the row's four views so each bind skips the lookups.
     */
    static class TaskHolder extends RecyclerView.ViewHolder {
        final ImageView logoImage;
        final TextView titleText;
        final TextView descText;
        final TextView priceText;

        TaskHolder(View view) {
            super(view);
            logoImage = view.findViewById(R.id.task_item_logo_iv);
            titleText = view.findViewById(R.id.task_item_title_tv);
            descText = view.findViewById(R.id.task_item_desc_tv);
            priceText = view.findViewById(R.id.task_item_price_tv);
        }
    }
}
