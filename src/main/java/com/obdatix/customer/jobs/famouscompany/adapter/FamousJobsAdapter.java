/*
 * Lists recommended jobs in a RecyclerView and records exposure data for tracking. Binding an item
 * fills in the title and the location, and splits the salary into an amount and a unit. The first
 * item also shows a notice view unless the list is for the current city. Each bound item's view is
 * registered in computerMap under a key built from the tracking position and the item number. A
 * click opens the job detail route with the job id and sends a click event carrying the same
 * one-based item number.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FamousJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecommendWorkEntity> jobs;
    /**
     * Read only when an item is bound; when false, the item at position 0 shows the notice view.
     */
    private boolean onTheCity;

    public void setOnTheCity(boolean onTheCity) {
        this.onTheCity = onTheCity;
    }

    /**
     * 记录已绑定条目的曝光数据
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        // A null argument is ignored, so the default map stays in place and bindTrackerData never
        // writes into null.
        if (computerMap != null) {
            this.computerMap = computerMap;
        }
    }

    public FamousJobsAdapter(List<RecommendWorkEntity> jobs) {
        this.jobs = jobs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_detail_jobs_item, parent, false);
        // Relies on the inflated view already carrying RecyclerView layout params, which inflating
        // against the parent with attachToRoot false supplies; a 16 dp margin is then set on each
        // side.
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dp2px(parent.getContext(),16);
        layoutParams.rightMargin = DensityUtil.dp2px(parent.getContext(),16);
        itemView.setLayoutParams(layoutParams);
        return new JobViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null && holder instanceof JobViewHolder) {
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final JobViewHolder jobHolder=(JobViewHolder)holder;
        if (position==0&&!onTheCity){
            jobHolder.emptyView.setVisibility(View.VISIBLE);
        }else {
            jobHolder.emptyView.setVisibility(View.GONE);
        }
        jobHolder.title.setText(jobs.get(position).title);
        // With a distance the text is "address|distance"; otherwise a non-empty address is set,
        // and an empty one clears the text.
        if (jobs.get(position).distance!=null){
            jobHolder.location.setText(jobs.get(position).addressDetail+ "|" + jobs.get(position).distance);
        }else if(!TextUtils.isEmpty(jobs.get(position).addressDetail)){
            jobHolder.location.setText(jobs.get(position).addressDetail);
        }else {
            jobHolder.location.setText("");
        }

       // Splits the salary at "/": "120/day" shows "120" with the unit "/day", text without a
       // slash shows in full with an empty unit, and any third piece is dropped.
       String[] salary = jobs.get(position).salary.split("/");
       jobHolder.price.setText(salary[0]);
       jobHolder.priceUnit.setText(salary.length > 1 ? "/"+salary[1] : "");
        jobHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                RouteBuilder.newInstance("/jobs/workdetail")
                        .withString("partJobId", String.valueOf(jobs.get(position).partJobId))
                        .navigation();

                // Tracking positions are one-based, so the first job is reported as 1.
                trackJobClick(jobs.get(position).partJobId, position + 1);
            }
        });
        // Runs on every bind, so a recycled view gets a new tag and a new map entry for the job it
        // now shows.
        jobHolder.bindTrackerData(jobs.get(position).partJobId,position+1);
    }
    /**
     * 职位item点击事件自动打点
     */
    private void trackJobClick(long partJobId, int position) {

        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessId = partJobId;
        jumpEntity.businessType = 1;
        EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(2010L, 1002L), position, jumpEntity);
    }

    @Override
    public int getItemCount() {
        return jobs == null ? 0 : jobs.size();
    }


    private class JobViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView title;
        private TextView location;
        private TextView price,priceUnit;
        private TextView emptyView;
        /**
         * One entity per holder is overwritten on each bind, so every map entry this holder has
         * made points to the same object, which holds its latest job.
         */
        JumpEntity trackEntity = new JumpEntity();

        public JobViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.rc_title);
            location = itemView.findViewById(R.id.rc_location);
            price = itemView.findViewById(R.id.rc_tv_price);
            priceUnit = itemView.findViewById(R.id.rc_tv_price_unit);
            emptyView=itemView.findViewById(R.id.tv_empty);
            itemLayout = itemView.findViewById(R.id.rl_work_item);
        }

        int position;
        public void bindTrackerData(long businessId, int position) {

            trackEntity.businessType = 1;
            trackEntity.businessId = businessId;
            this.position = position;

            TrackPositionIdEntity positionIdTrack = new TrackPositionIdEntity(2010L, 1002L);
            // 曝光key：一级位置 + 二级位置 + (1000 + 条目序号) 拼接成的字符串
            String pKey = String.valueOf(positionIdTrack.positionFir) + positionIdTrack.positionSec + String.valueOf(1000L + position);
            this.itemView.setTag(pKey);
            computerMap.put(pKey, new ViewAndDataEntity(positionIdTrack, position, this.itemView, trackEntity));
        }
    }
}
