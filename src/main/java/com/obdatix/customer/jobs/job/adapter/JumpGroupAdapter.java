/*
 * Shows each list of JumpEntity as one card with up to three tiles: one on the left and two on the
 * right. The holder finds all tile views once. render binds entries 0, 1 and 2 to the left, first
 * right and second right tile, and ignores any further entries. Tapping a tile records a click,
 * jumps through RouteJumper and logs an action event with TRACK_POSITION and the tile index. Each
 * time a card's view attaches, show logs an exposure for every entry of the group at the position
 * saved by the last render.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

public class JumpGroupAdapter extends BaseDelegateAdapter<List<JumpEntity>> {
    /**
     * Shared by the click events in bindItem and the exposure events in show, so both kinds are
     * logged under the same position ids.
     */
    private static final TrackPositionIdEntity TRACK_POSITION = new TrackPositionIdEntity(1001L, 1002L);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks the cards vertically, one card per list in dataList.
        return new LinearLayoutHelper();
    }

    @Override
    public JumpGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JumpGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof JumpGroupViewHolder) {
            ((JumpGroupViewHolder) holder).render(dataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every card returns the constant 20, so all cards share one view type.
        return 20;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Calling show here logs exposure every time a card comes back into view, not only on its
        // first bind.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof JumpGroupViewHolder) {
            ((JumpGroupViewHolder) holder).show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public class JumpGroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageLeft;
        private ImageView icon1;
        private ImageView icon2;
        private TextView titleLeft;
        private TextView titleRight1;
        private TextView titleRight2;
        private TextView contentLeft;
        private TextView contentRight1;
        private TextView contentRight2;

        private ViewGroup leftGroup;
        private ViewGroup right1Group;
        private ViewGroup right2Group;
        /**
         * Saved by render and read by show to find the group to report, so show depends on render
         * having run for this holder.
         */
        private int position;

        public JumpGroupViewHolder(View itemView) {
            super(itemView);
            imageLeft = itemView.findViewById(R.id.iv_left);
            icon1 = itemView.findViewById(R.id.iv_icon1);
            icon2 = itemView.findViewById(R.id.iv_icon2);

            titleLeft = itemView.findViewById(R.id.tv_title_left);
            titleRight1 = itemView.findViewById(R.id.iv_title1_right);
            titleRight2 = itemView.findViewById(R.id.iv_title2_right);

            contentLeft = itemView.findViewById(R.id.tv_content_left);
            contentRight1 = itemView.findViewById(R.id.iv_content1_right);
            contentRight2 = itemView.findViewById(R.id.iv_content2_right);

            leftGroup = itemView.findViewById(R.id.cl_left);
            right1Group = itemView.findViewById(R.id.cl_right1);
            right2Group = itemView.findViewById(R.id.cl_right2);
        }

        public void render(List<JumpEntity> entities, int position) {
            this.position = position;
            // Only indices 0 to 2 bind a tile; with fewer entries, the tiles beyond the list's
            // length are not touched by this call.
            for (int index = 0; index < entities.size(); index++) {
                if (index == 0) {
                    bindItem(entities.get(index), leftGroup, index, titleLeft, contentLeft, imageLeft);
                } else if (index == 1) {
                    bindItem(entities.get(index), right1Group, index, titleRight1, contentRight1, icon1);
                } else if (index == 2) {
                    bindItem(entities.get(index), right2Group, index, titleRight2, contentRight2, icon2);
                }
            }
        }


        private void bindItem(final JumpEntity entity,
                              ViewGroup group,
                              final int index,
                              TextView title,
                              TextView content,
                              ImageView icon) {
            title.setText(entity.title);
            content.setText(entity.subTitle);
            // With no image URL the icon is left as it was; otherwise it loads with an 8dp corner
            // radius, converted to pixels for this screen.
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(icon, entity.image, DensityUtil.dp2px(itemView.getContext(), 8), 0);
            }
            // The listener captures this entity and index, and each bind replaces it, so a
            // recycled tile always acts on its current entry.
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on tap: record the raw click, open the entity's route, then log the
                    // action event with the tile index.
                    ClickTracker.onClick(v);
                    RouteJumper.jump(v.getContext(), entity);
                    EventTracker.statisticNewEventActionC(TRACK_POSITION, index, entity);
                }
            });
        }

        public void show() {
            // Reports the group at this holder's position. Each entry is
            // logged with its index within that group.
            if (dataList != null && position < dataList.size() && dataList.get(position)!=null) {
                 for (int i = 0; i < dataList.get(position).size(); i++) {
                     // i is the entry's index within its group, the same index that a tap on that
                     // tile sends in bindItem.
                     EventTracker.statisticNewEventActionP(TRACK_POSITION, i, dataList.get(position).get(i), true);
                 }
            }
        }
    }
}
