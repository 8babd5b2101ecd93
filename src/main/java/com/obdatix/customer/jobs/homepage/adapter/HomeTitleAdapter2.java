/*
 * Fills a titled section of a vlayout page whose body is a horizontal list, using the holder and
 * hooks from ParentLayoutAdapter. initContent sets the title and gives the inner RecyclerView a
 * horizontal layout manager, the shared spacing decoration and a fresh TaskListAdapter. It shows a
 * tappable link only when the bean carries a jump resource. The inner list inflates a task row
 * layout ten times and binds nothing to those rows.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

public class HomeTitleAdapter2 extends ParentLayoutAdapter {
    /**
     * Supplies the title, the resource count used for spacing and the optional link target.
     */
    private HomeTitleItemBean titleBean;

    private static final int SPACING_DP = 8;
    private HorizontalEdgeDecoration spacingDecoration;

    public HomeTitleAdapter2(HomeTitleItemBean bean) {
        this.titleBean = bean;
    }

    @Override
    protected void initContent(ParentViewHolder holder) {
        holder.titleText.setText(titleBean.getTitle());

        // A new horizontal layout manager on each call replaces whatever the nested list had
        // before.
        holder.parentRecycler.setLayoutManager(new LinearLayoutManager(holder.parentRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The decoration is made once and added to each holder, whose old decorations
        // ParentLayoutAdapter removed. The resource count and pixel spacing are fixed when it is
        // first created.
        if (spacingDecoration == null) {
            spacingDecoration = new HorizontalEdgeDecoration(
                    titleBean.getResources().size(), DensityUtil.dp2px(holder.titleText.getContext(), SPACING_DP));
        }
        holder.parentRecycler.addItemDecoration(spacingDecoration);

        // A fresh inner adapter per call; it keeps no state, so replacing it loses nothing.
        TaskListAdapter taskListAdapter = new TaskListAdapter();
        holder.parentRecycler.setAdapter(taskListAdapter);

        holder.setParentMargin(new Rect(0, 0, 0, 0));

        // With a jump resource the link text is shown and wired; without one the link view is
        // hidden.
        if (titleBean.getJumpResource() != null) {
            holder.setLocalTypeVisible(true);
            holder.localTypeText.setText("查看更多 > ");
            // Clears all four compound drawables so the link shows as text only.
            holder.localTypeText.setCompoundDrawables(null, null, null, null);
            holder.localTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The jump target is read from the bean at tap time, not copied when the
                    // listener is made.
                    RouteJumper.jump(v.getContext(), titleBean.getJumpResource());
                }
            });
        } else {
            holder.setLocalTypeVisible(false);
        }
    }

    @Override
    protected void onRefresh(ParentViewHolder holder) {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this adapter reports the same fixed view type.
        return 13;
    }

    private class TaskListAdapter extends RecyclerView.Adapter<TaskItemViewHolder> {

        @Override
        public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View parent1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_task, parent, false);
            TaskItemViewHolder task = new TaskItemViewHolder(parent1);
            return task;
        }

        @Override
        public void onBindViewHolder(TaskItemViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Always ten rows, whatever the bean's resource list holds.
            return 10;
        }
    }

    /**
     * Looks up the logo, reward-type, name and reward views once per inflated row; nothing in this
     * file writes to them.
     */
    private class TaskItemViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        ImageView rewardTypeView;
        TextView nameView;
        TextView rewardView;
        public TaskItemViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_task_logo);
            rewardTypeView = itemView.findViewById(R.id.iv_reward_type);
            nameView = itemView.findViewById(R.id.tv_task_name);
            rewardView = itemView.findViewById(R.id.tv_task_reward);
        }
    }
}
