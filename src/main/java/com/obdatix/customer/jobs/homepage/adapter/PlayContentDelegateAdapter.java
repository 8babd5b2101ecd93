/*
 * Lays out a list of JumpEntity items two per row in a linear vlayout section, with each half
 * showing title, salary and salary unit. Row r takes items 2r and 2r+1. The row count rounds up,
 * so an odd-sized list ends with a row whose right cell is hidden. Binding stores each cell's
 * entity and 1-based list position in the holder and attaches click listeners that open the entity
 * through RouteJumper and report a click event. When a row is attached to the window, the holder
 * reports an exposure event for each cell it shows.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.List;

public class PlayContentDelegateAdapter extends DelegateAdapter.Adapter<PlayContentDelegateAdapter.PlayContentViewHolder> {

    private static final String LOG_TAG = PlayContentDelegateAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<JumpEntity> items;
    /**
     * Exposure reports read this field when a row attaches, while click listeners keep the value
     * it had when the row was bound.
     */
    private TrackPositionIdEntity trackPosition;

    public void setPositionIdEntity(TrackPositionIdEntity trackPosition) {
        this.trackPosition = trackPosition;
    }

    public PlayContentDelegateAdapter(Context context, List<JumpEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public PlayContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View v = inflater.inflate(R.layout.jobs_item_home_play_content, parent, false);
        return new PlayContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlayContentViewHolder holder, final int position) {
        Log.d(LOG_TAG, "onBindViewHolder position" + position);
        // Each row position maps to two list indices. In a five-item list, row 1 binds items 2 and
        // 3, and row 2 binds item 4 alone.
        holder.bindLeft(items.get(position * 2), position, trackPosition);
        // The last item of an odd-sized list has no partner. INVISIBLE hides the right cell but
        // keeps its space in the layout, and a recycled holder's right fields keep their old
        // entity and position.
        if (items.size() > position * 2 + 1) {
            holder.bindRight(items.get(position * 2 + 1), position, trackPosition);
            holder.rightRoot.setVisibility(View.VISIBLE);
        } else {
            holder.rightRoot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewAttachedToWindow(PlayContentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure is reported on every attach, so a row scrolled out and back in is reported
        // again.
        if (null != holder) {
            holder.reportExposure();
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and a null or empty list gives 0
        // rows.
        return items == null ? 0 : items.size() / 2 + items.size() % 2;
    }

    /**
     * Non-static inner class, so reportExposure reads the adapter's current items and
     * trackPosition.
     */
    class PlayContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * 1-based position of the left cell in the whole list, sent as the position in click and
         * exposure events; rightPosition does the same for the right cell.
         */
        public int leftPosition;
        public JumpEntity leftEntity;
        public TextView leftTitle;
        public TextView leftPrice;
        public TextView leftUnit;
        public View leftRoot;

        public int rightPosition;
        public JumpEntity rightEntity;
        public TextView rightTitle;
        public TextView rightPrice;
        public TextView rightUnit;
        public View rightRoot;

        PlayContentViewHolder(View itemView) {
            super(itemView);
            leftTitle = itemView.findViewById(R.id.tvTitle1);
            leftPrice = itemView.findViewById(R.id.tvPrice1);
            leftUnit = itemView.findViewById(R.id.tvUnit1);
            leftRoot = itemView.findViewById(R.id.layRoot1);
            rightTitle = itemView.findViewById(R.id.tvTitle2);
            rightPrice = itemView.findViewById(R.id.tvPrice2);
            rightUnit = itemView.findViewById(R.id.tvUnit2);
            rightRoot = itemView.findViewById(R.id.layRoot2);
        }

        void bindLeft(JumpEntity entity, int position, TrackPositionIdEntity trackPositionIdEntity) {
            // The 1-based form of index position*2: row 0's left cell is 1 and row 2's left cell
            // is 5.
            this.leftPosition = position * 2 + 1;
            this.leftEntity = entity;
            leftTitle.setText(StringUtil.getNonNUllString(entity.title));
            leftPrice.setText(StringUtil.getNonNUllString(entity.salary));
            leftUnit.setText(StringUtil.getNonNUllString(entity.salaryUnit));
            // A new listener is set on every bind, so a click uses this bind's entity and tracking
            // position rather than those of the row the holder showed before.
            leftRoot.setOnClickListener(new LeftPlayClickListener(this, entity, trackPositionIdEntity));
        }

        final void onLeftClick(JumpEntity entity, TrackPositionIdEntity trackPositionIdEntity1, View v) {
            RouteJumper.jump(v.getContext(), entity);
            // Navigation runs before reporting. The reported position is leftPosition from this
            // holder's latest bind, while the tracking entity is the one captured by the listener.
            EventTracker.statisticNewEventActionC(trackPositionIdEntity1, leftPosition, entity);
        }

        void bindRight(JumpEntity entity, int position, TrackPositionIdEntity trackPositionIdEntity) {
            // One more than the left cell's position: row 0 gives 2 and row 2 gives 6.
            this.rightPosition = position * 2 + 2;
            this.rightEntity = entity;
            rightTitle.setText(StringUtil.getNonNUllString(entity.title));
            rightPrice.setText(StringUtil.getNonNUllString(entity.salary));
            rightUnit.setText(StringUtil.getNonNUllString(entity.salaryUnit));
            rightRoot.setOnClickListener(new RightPlayClickListener(this, entity, trackPositionIdEntity));
        }

        final void onRightClick(JumpEntity entity, TrackPositionIdEntity trackPositionIdEntity1, View v) {
            RouteJumper.jump(v.getContext(), entity);
            EventTracker.statisticNewEventActionC(trackPositionIdEntity1, rightPosition, entity);
        }

        void reportExposure() {
            // The size test checks that the 1-based position still names an existing item;
            // position 5, for example, needs at least 5 items.
            if (!com.obdatix.common.util.CollectionUtil.isEmpty(items) && items.size() > leftPosition - 1) {
                EventTracker.statisticNewEventActionP(trackPosition, leftPosition, leftEntity);
            }
            // The visibility check skips the hidden right cell of an unpaired last row, whose
            // fields may still hold the entity of a row this holder showed before.
            if (rightRoot.getVisibility() == View.VISIBLE && !com.obdatix.common.util.CollectionUtil.isEmpty(items) && items.size() > rightPosition - 1) {
                EventTracker.statisticNewEventActionP(trackPosition, rightPosition, rightEntity);
            }
        }
    }

}
