/*
 * Renders one row holding the first two top locations of an AtHomeEntity as image tiles, and
 * collapses the row to zero size when fewer than two exist. Each bind reports exposures two ways:
 * through StatisticsUtil with "P0631" position ids, once per id for the adapter's lifetime via
 * reportedIds, and through EventTracker with positions 1 and 2 on every bind. Tapping a tile
 * reports a "C0631" id, routes to that entity and records an EventTracker click under the fixed
 * position key.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopLocationsAdapter extends DelegateAdapter.Adapter {
    private AtHomeEntity data;
    /**
     * Position ids already sent through StatisticsUtil; never cleared here, so setData with new
     * entities does not resend these exposures.
     */
    private List<String> reportedIds;
    private LayoutInflater inflater;
    private TrackPositionIdEntity positionIdEntity;

    public TopLocationsAdapter(AtHomeEntity data) {
        this.data = data;
        reportedIds = new ArrayList<>();
        // Fixed tracking key for every EventTracker event this adapter sends.
        positionIdEntity = new TrackPositionIdEntity(1003L, 1001L);
    }

    public void setData(AtHomeEntity data) {
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_item_home_first, parent, false);
        return new TopLocationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders all come from onCreateViewHolder as TopLocationsViewHolder; the check guards the
        // cast.
        if (holder instanceof TopLocationsViewHolder) {
            bindTopLocations((TopLocationsViewHolder) holder);
        }
    }

    private void bindTopLocations(TopLocationsViewHolder holder) {
        // Null data, a null list or fewer than two locations hides the whole row rather than
        // showing a single tile.
        if (data == null || data.getTopLocations() == null || data.getTopLocations().size() < 2) {
            holder.setVisibility(false);
        } else {
            // Only indices 0 and 1 are used and further locations are ignored; each entry is cast,
            // so it must be a JumpEntity.
            final JumpEntity firstEntity = (JumpEntity) data.getTopLocations().get(0);
            final JumpEntity secondEntity = (JumpEntity) data.getTopLocations().get(1);
            ImageLoaderProvider.getLoader().displayImage(holder.firstLayout, firstEntity.image);
            ImageLoaderProvider.getLoader().displayImage(holder.secondLayout, secondEntity.image);
            // Gives "P0631001" and "P0631002". A fixed locale keeps the padding digits ASCII on
            // every device.
            String positionId = "P0631" + String.format(Locale.US, "%03d", 1);
            String positionId1 = "P0631" + String.format(Locale.US, "%03d", 2);
            // Exposure is reported only once per position
            if (!reportedIds.contains(positionId)) {
                StatisticsUtil.simpleStatisticsResourceIdAction(holder.rootLayout.getContext(), positionId, firstEntity.resourceId);
                reportedIds.add(positionId);
            }
            if (!reportedIds.contains(positionId1)) {
                StatisticsUtil.simpleStatisticsResourceIdAction(holder.rootLayout.getContext(), positionId1, secondEntity.resourceId);
                reportedIds.add(positionId1);
            }
            // Unlike the deduplicated reports above, these run on every bind.
            EventTracker.statisticNewEventActionP(positionIdEntity, 1L, firstEntity);
            EventTracker.statisticNewEventActionP(positionIdEntity, 2L, secondEntity);
            holder.firstLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The click id uses the same pattern with a C prefix: "C0631001" here and
                    // "C0631002" for the second tile.
                    String positionId = "C0631" + String.format(Locale.US, "%03d", 1);
                    StatisticsUtil.simpleStatisticsResourceIdAction(v.getContext(), positionId, firstEntity.resourceId);
                    RouteJumper.jump(v.getContext(), firstEntity);
                    EventTracker.statisticNewEventActionC(positionIdEntity, 1L, firstEntity);
                }
            });
            holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    String positionId = "C0631" + String.format(Locale.US, "%03d", 2);
                    StatisticsUtil.simpleStatisticsResourceIdAction(v.getContext(), positionId, secondEntity.resourceId);
                    RouteJumper.jump(v.getContext(), secondEntity);
                    new TrackPositionIdEntity(1003L, 1001L);
                    // Tracker position 2 matches the second tile's exposure event.
                    EventTracker.statisticNewEventActionC(positionIdEntity, 2L, secondEntity);
                }
            });
            // Restores size and visibility, because an earlier bind with too few locations may
            // have collapsed this holder.
            holder.setVisibility(true);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even with no data; missing data is handled by collapsing the row rather
        // than by returning 0.
        return 1;
    }

    public class VisibilityViewHolder extends RecyclerView.ViewHolder {
        public VisibilityViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Besides GONE, width and height are set to 0 so the row takes no space; showing restores
         * WRAP_CONTENT height and MATCH_PARENT width, and setLayoutParams applies either change.
         */
        public void setVisibility(boolean visible) {
            // The cast relies on the item view being laid out by a RecyclerView, as adapter rows
            // are.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 6 for this section's single row.
        return 6;
    }

    /**
     * Extends VisibilityViewHolder so bindTopLocations can collapse or restore the row.
     */
    class TopLocationsViewHolder extends VisibilityViewHolder {
        LinearLayout rootLayout;
        LinearLayout firstLayout;
        LinearLayout secondLayout;

        TopLocationsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.lay_home_root);
            firstLayout = (LinearLayout) itemView.findViewById(R.id.lay_home_first);
            secondLayout = (LinearLayout) itemView.findViewById(R.id.lay_home_second);
        }
    }
}
