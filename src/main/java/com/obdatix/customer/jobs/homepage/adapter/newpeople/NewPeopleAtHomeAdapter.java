/*
 * Shows a single section row holding a title, a "more" link and a nested RecyclerView. The nested
 * list's LocalJobAdapter shows four jobs at a time. The row appears only when the resource list
 * has at least four jobs, which matches LocalJobAdapter's minimum. computerMap is handed to the
 * inner adapter only when that adapter is first created at the first bind, so setComputerMap must
 * run before then for both adapters to write into one map. The "more" link routes to jumpResource
 * and logs a click at position 101.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewPeopleAtHomeAdapter extends DelegateAdapter.Adapter<NewPeopleAtHomeAdapter.HomeSectionHolder> {
    /**
     * The section reports type 1. The other adapters in this package use 2, 3 and 4.
     */
    private final int viewType = 1;

    private LayoutInflater inflater;
    private JumpResource jobResource;
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    /**
     * The inner adapter is created once and reused on every bind, so it keeps its current page
     * across rebinds.
     */
    private LocalJobAdapter localAdapter;
    private Context context;

    private TrackPositionIdEntity trackPositionId;


    public NewPeopleAtHomeAdapter(Context context, JumpResource jobResource, TrackPositionIdEntity trackPositionId) {
        this.context = context;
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
    public HomeSectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_item_new_people_at_home_job, parent, false);
        return new HomeSectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSectionHolder holder, int position) {
        if (null == jobResource) {
            return;
        }
        // The title is set without an emptiness check, unlike the header adapter.
        holder.titleView.setText(jobResource.title);
        if (null != jobResource.jumpResource) {
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteJumper.jump(context, jobResource.jumpResource);
                    EventTracker.statisticNewEventActionC(trackPositionId, 101L, jobResource.jumpResource);
                }
            });
            // The "more" view is registered under index 101, which gives key suffix 1101.
            saveViewData(holder.moreView, 101, jobResource.jumpResource);
        }
        // The inner list gets a fresh vertical layout manager on each bind, and a divider only on its first bind.
        if (null == holder.taskList.getLayoutManager()) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            // The divider is a plain colour drawable taken from the c_e5e5e5 colour resource.
            dividerItemDecoration.setDrawable(new ColorDrawable(context.getResources().getColor(R.color.c_e5e5e5)));
            holder.taskList.addItemDecoration(dividerItemDecoration);
        }
        holder.taskList.setLayoutManager(new LinearLayoutManager(context));
        if (null == localAdapter) {
            // The inner adapter gets the same resources list object held by jobResource, and it
            // pages through that list.
            localAdapter = new LocalJobAdapter(jobResource.resources, trackPositionId);
            localAdapter.setComputerMap(computerMap);
        }
        // Setting the same adapter on a recycled or rebound list reattaches it with its page state
        // intact.
        holder.taskList.setAdapter(localAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // At least four jobs are needed, matching the four rows LocalJobAdapter requires before it
        // shows anything.
        if (null != jobResource && null != jobResource.resources && jobResource.resources.size() >= 4) {
            return 1;
        }
        return 0;
    }

    /**
     * A null argument is ignored. A map supplied after the first bind is not passed on to the
     * inner adapter.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        if (null != computerMap) {
            this.computerMap = computerMap;
        }
    }

    // Registers the view for exposure tracking, keyed by position ids and 1000 + index
    private void saveViewData(View view, int jobIndex, JumpEntity jumpEntity) {
        if (null != trackPositionId) {
            String key = String.valueOf(trackPositionId.positionFir)
                    + trackPositionId.positionSec
                    + String.valueOf((1000L + jobIndex));
            computerMap.put(key, new ViewAndDataEntity(trackPositionId, jobIndex, view, jumpEntity));
        }
    }

    class HomeSectionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView moreView;
        RecyclerView taskList;

        HomeSectionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_tips);
            moreView = itemView.findViewById(R.id.tvMore);
            taskList = itemView.findViewById(R.id.rvTask);
            // Nested scrolling is turned off so that scroll gestures on the inner list go to the
            // outer list.
            taskList.setNestedScrollingEnabled(false);

        }

    }
}
