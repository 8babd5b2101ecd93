/*
 * Builds the part-time job section of a vlayout page: a title at position 0, then one row per job
 * from pagePartJobs, with an optional banner placed at position 4. getItemCount, getItemViewType
 * and getDataPosition must agree on this layout, or a job row would be bound to the wrong entry or
 * cast to the wrong holder. Each job row gets a WorkClickListener, which calls onWorkClick to open
 * either a resource jump or the job detail route. setPagePartJobs must be called before the list
 * asks for its item count.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.component.BannerViewHolder;
import com.obdatix.customer.jobs.famouscompany.component.JobViewHolder;
import com.obdatix.customer.jobs.famouscompany.component.TitleViewHolder;
import com.obdatix.customer.jobs.famouscompany.entity.PagePartJobsEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

public class MixedWorkAdapter extends DelegateAdapter.Adapter {

    private JumpEntity banner;

    private PagePartJobsEntity pagePartJobs;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the title, 4 the banner, and every other type (3 from getItemViewType) a job
        // row.
        if (viewType == 2)
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_title, parent, false));
        else if (viewType == 4) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_list_banner, parent, false));
        } else {
            return new JobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jianzhi_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the title and never takes a data slot, which is why getDataPosition
        // subtracts one.
        if (position == 0) {
            //标题
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleView.setText("兼职推荐");
        } else {
            // Only an item at position 4 is a banner, and only when a banner is set; it must match
            // getItemViewType, or the cast to BannerViewHolder fails.
            if (banner != null && position == 4) {
                ((BannerViewHolder) holder).setData(banner);
            } else {
                int pos = getDataPosition(position);
                // Each entry is cast to WorkEntity, so every result in the page must be of that
                // type.
                final WorkEntity work = (WorkEntity) pagePartJobs.getResults().get(pos);
                JobViewHolder jobViewHolder = (JobViewHolder) holder;
                // Recycled rows have their background reset to white on every bind.
                jobViewHolder.itemView.setBackgroundColor(Color.WHITE);

                jobViewHolder.setData(work);
                jobViewHolder.itemView.setOnClickListener(new WorkClickListener(work,jobViewHolder));

            }
        }
    }

    /**
     * Does nothing for a null work. Object type 2 jumps to the entry's resource location and shows
     * a toast if that location is missing. Any other type opens the job detail route with the
     * job's partJobId.
     */
    final static void onWorkClick(WorkEntity work, JobViewHolder jobViewHolder, View v) {
        if (work != null) {
            if (work.getObjectType() == 2) {
                //按资源位跳转
                JumpEntity jumpEntity = work.getResourceLocation();

                if (jumpEntity == null) {
                    ToastUtil.showCustomizeToast(jobViewHolder.itemView.getContext(), "参数错误");
                } else {
                    RouteJumper.jump(jobViewHolder.itemView.getContext(), jumpEntity);
                }
            } else {
                RouteBuilder.newInstance("/jobs/workdetail")
                        .withLong("partJobId", work.getPartJobId())
                        .navigation(jobViewHolder.itemView.getContext());

            }
        }
    }

    /**
     * Maps a list position to an index into the results by removing the title slot and, when a
     * banner is set and the position is past it, the banner slot. With a banner, position 5 gives
     * 5 − 1 − 1 = 3; position 3 gives 2, since it comes before the banner.
     */
    private int getDataPosition(int position) {
        int pos = position;
        if (banner != null && position >= 4) {
            pos -= 1;
        }
        return pos - 1;
    }

    @Override
    public int getItemCount() {
        // pagePartJobs must already be set, as it is read here with no null check.
        int itemCount = pagePartJobs.getResults().size() + 1;//+1 是需要为顶部添加标题
        // The banner is counted only when at least three jobs come before it, so position 4
        // exists. With 3 jobs and a banner the count is 5, and positions 1–3 show jobs 0–2; with 2
        // jobs the banner is left out.
        if (banner != null && pagePartJobs.getResults().size() >= 3) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        } else {
            if (position == 4 && banner != null) return 4;
            return 3;
        }
    }

    /**
     * Sets the banner to show at position 4; passing null removes the banner slot.
     */
    public void showBanner(JumpEntity jumpEntity) {
        this.banner = jumpEntity;
    }

    public void setPagePartJobs(PagePartJobsEntity partJobs) {
        this.pagePartJobs = partJobs;
    }
}
