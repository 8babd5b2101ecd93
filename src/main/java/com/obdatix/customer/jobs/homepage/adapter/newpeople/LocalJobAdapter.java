/*
 * Shows a page of four local jobs from a list. A pageIndex field selects which block of four is
 * visible. changeData advances the page, wraps back to the first one, and redraws. Each bound row
 * shows title, location text, salary and an optional sub-logo, and is registered in computerMap
 * for exposure tracking. Each row gets a TaskClickListener built with this adapter, the job and
 * its absolute index. openJob does the routing and click logging for a job. NewPeopleAtHomeAdapter
 * creates this adapter for its nested list.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalJobAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = LocalJobAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<JumpEntity> jobs;
    /**
     * This is the zero-based page number. A row's absolute job index is position + pageIndex * 4.
     */
    private int pageIndex = 0;
    /**
     * This map is replaced by setComputerMap when a non-null map is supplied.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();

    private TrackPositionIdEntity trackPositionId;

    public LocalJobAdapter(List<JumpEntity> jobs, TrackPositionIdEntity trackPositionId) {
        this.jobs = jobs;
        this.trackPositionId = trackPositionId;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_item_local, parent, false);
        return new LocalJobHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching a row only writes a debug log. Exposure here comes from the computerMap
        // registration in bindItem.
        Log.d(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalJobHolder) {
            bindItem(((LocalJobHolder) holder), position);
        }
    }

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

    // Jobs are shown in pages of four
    private void bindItem(LocalJobHolder holder, int position) {
        // For example, with pageIndex 2, row 1 shows job 9. changeData keeps pageIndex within the
        // full blocks, so this index stays inside the list.
        final int realPosition = position + pageIndex * 4;
        final JumpEntity jumpEntity = jobs.get(realPosition);
        holder.titleView.setText(jumpEntity.title);
        holder.localView.setText(jumpEntity.subContent);
        holder.moneyView.setText(jumpEntity.salaryDesc);
        // The last of the four rows hides its separator line, and the other rows show it.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // An empty sub-logo URL hides the image entirely instead of loading nothing into it.
        if (TextUtils.isEmpty(jumpEntity.subLogo)) {
            holder.subLogoView.setVisibility(View.GONE);
        } else {
            holder.subLogoView.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayImage(holder.subLogoView,jumpEntity.subLogo);
        }
        // The row is registered under its absolute 1-based index. For example, job 9 goes in as
        // 10.
        saveViewData(holder.rootLayout, realPosition + 1, jumpEntity);
        holder.rootLayout.setOnClickListener(new TaskClickListener(this, jumpEntity, realPosition));
    }

    /**
     * The position passed in is the zero-based absolute index, and the click is logged as position
     * + 1.
     */
    final void openJob(JumpEntity jumpEntity, int position, View view) {
        RouteJumper.jump(view.getContext(), jumpEntity);
        EventTracker.statisticNewEventActionC(trackPositionId, position + 1, jumpEntity);
    }

    // Moves to the next page of four, wrapping back to the first
    public void changeData() {
        // With fewer than four jobs there is nothing to page through, and the page stays
        // unchanged.
        if (0 == getItemCount()) {
            return;
        }
        // Only full blocks of four are paged. For example, with 10 jobs the bound is 1, so pages
        // go 0, 1, 0, and jobs 8 and 9 are never shown. With 4 to 7 jobs, the page stays 0.
        if ((jobs.size() / 4 - 1) > pageIndex) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // A full refresh rebinds all four rows with the new page's jobs.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The adapter shows either no rows or exactly four. Any list shorter than four gives zero.
        if (null == jobs || jobs.isEmpty() || jobs.size()<4) {
            return 0;
        }
        return 4;
    }

    /**
     * The holder caches the row's views, including the root layout that takes clicks and is
     * registered for exposure.
     */
    class LocalJobHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView localView;
        TextView moneyView;
        View lineView;
        ConstraintLayout rootLayout;
        ImageView subLogoView;

        LocalJobHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_local_item_title);
            localView = itemView.findViewById(R.id.tv_local_item_local);
            moneyView = itemView.findViewById(R.id.tv_local_item_money);
            lineView = itemView.findViewById(R.id.view_line);
            rootLayout = itemView.findViewById(R.id.lay_item_root);
            subLogoView = itemView.findViewById(R.id.iv_local_item_sublogo);
        }

    }
}
