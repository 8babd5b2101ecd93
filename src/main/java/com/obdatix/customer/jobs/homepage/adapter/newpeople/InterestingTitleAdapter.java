/*
 * Shows the header row above the interesting-jobs grid, with the section title and a "more" view
 * that routes to the resource's jumpResource. getItemCount shows the header only when the job list
 * holds at least two jobs, which is enough to fill one grid row. Clicks and exposures are both
 * logged at the fixed position 101 with the tracking id passed to the constructor.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

public class InterestingTitleAdapter extends DelegateAdapter.Adapter<InterestingTitleAdapter.InterestingTitleHolder> {

    private LayoutInflater inflater;
    private JumpResource jobResource;
    /**
     * The header reports type 4, which differs from the grid's 3 and the other sibling adapters' 1
     * and 2.
     */
    private final int viewType = 4;
    private Activity activity;

    private TrackPositionIdEntity trackPositionId;

    public InterestingTitleAdapter(Activity activity, JumpResource jobResource, TrackPositionIdEntity trackPositionId) {
        this.activity = activity;
        this.jobResource = jobResource;
        this.trackPositionId = trackPositionId;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public InterestingTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View viewItem = inflater.inflate(R.layout.jobs_new_people_interesting_job_title, parent, false);
        return new InterestingTitleHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull InterestingTitleHolder holder, int position) {
        // A null resource leaves the inflated header unbound. getItemCount already reports zero
        // rows in that case.
        if (null == jobResource) {
            return;
        }
        // An empty title leaves the text view as inflated, or as it was after an earlier bind.
        if (!TextUtils.isEmpty(jobResource.title)) {
            holder.titleView.setText(jobResource.title);
        }
        // Without a jumpResource, no listener is set on the "more" view.
        if (null != jobResource.jumpResource) {
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteJumper.jump(activity, jobResource.jumpResource);
                    // Position 101 marks the "more" link apart from the 1-based job positions the
                    // grid logs.
                    EventTracker.statisticNewEventActionC(trackPositionId, 101L, jobResource.jumpResource);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull InterestingTitleHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (null != holder) {
            holder.onItemShow();
        }
    }

    @Override
    public int getItemCount() {
        // Lists of size 0 or 1 give no header, and any list of 2 or more gives exactly one.
        if (null == jobResource || null == jobResource.resources || jobResource.resources.size() < 2) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class InterestingTitleHolder extends RecyclerView.ViewHolder {
        TextView moreView;
        TextView titleView;

        InterestingTitleHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tvMore);
            titleView = itemView.findViewById(R.id.tv_title_tips);
        }

        public void onItemShow() {
            // When jobResource is null, an empty JumpEntity is sent. When jobResource exists, its
            // jumpResource is sent even if that is null.
            EventTracker.statisticNewEventActionP(trackPositionId, 101L, null == jobResource ? new JumpEntity() : jobResource.jumpResource);
        }
    }
}
