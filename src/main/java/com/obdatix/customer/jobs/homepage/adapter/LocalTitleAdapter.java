/*
 * Lists job entry tiles in a vlayout section in one of two modes chosen by setCustomer. Customer
 * mode uses another layout, shows at most two tiles, shows the subtitle instead of the apply
 * description and adds 100 to tracked positions. Each bind reports an exposure through
 * StatisticsUtils with the 1-based index, and each attach reports another through EventTracker
 * with the index stored on the holder. Taps reach onItemClick through LocalTitleClickListener,
 * which reports, routes, then tracks.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.constraint.ConstraintLayout;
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
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class LocalTitleAdapter extends DelegateAdapter.Adapter<LocalTitleAdapter.LocalTitleViewHolder> {

    private List<JumpEntity> entities;
    private LayoutInflater inflater;
    private StatisticsBean statistics;
    /**
     * Built from statistics in setStatistics and null until then; it is the form the report calls
     * receive.
     */
    private StatisticsMapBean statisticsMap;

    /**
     * Replaces the list and tracking key together without triggering a refresh.
     */
    public void updateData(List<JumpEntity> entities, TrackPositionIdEntity positionIdEntity) {
        this.entities = entities;
        this.positionIdEntity = positionIdEntity;
    }

    public void setData(List<JumpEntity> entities) {
        this.entities = entities;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    private TrackPositionIdEntity positionIdEntity;
    // 区分C端临时兼职和普通版本
    private boolean isCustomer;
    private List<String> reportedIds;

    public LocalTitleAdapter(List<JumpEntity> entities) {
        this.entities = entities;
        reportedIds = new ArrayList<>();
    }

    public LocalTitleAdapter(List<JumpEntity> entities, TrackPositionIdEntity positionIdEntity) {
        this.entities = entities;
        this.positionIdEntity = positionIdEntity;
    }

    public void setCustomer(boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public LocalTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // 普通版和C端布局不一样
        View view = null;
        // The mode is read only at inflation, so calling setCustomer after holders exist leaves
        // them with the old mode's layout.
        if (isCustomer) {
            view = inflater.inflate(R.layout.jobs_item_at_home_earn, parent, false);
        } else {
            view = inflater.inflate(R.layout.jobs_item_local_title_hor, parent, false);
        }

        return new LocalTitleViewHolder(view);
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
        this.statisticsMap = new StatisticsMapBean(statistics);
    }

    @Override
    public void onBindViewHolder(LocalTitleViewHolder holder, final int position) {
        final JumpEntity jumpEntity = entities.get(position);
        // 曝光上报数据
        StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), statisticsMap, position + 1, jumpEntity);

        if (holder != null) {
            if (isCustomer) {
                // Customer tiles carry 100 + index + 1: position 0 becomes 101, position 1 becomes
                // 102.
                holder.bindData(jumpEntity, position + 100 + 1);
            } else {
                holder.bindData(jumpEntity, position + 1);
            }

            //点击
            holder.tagLayout.setOnClickListener(new LocalTitleClickListener(LocalTitleAdapter.this, position, jumpEntity));
        }

    }

    /**
     * Reports via StatisticsUtils with the plain 1-based index, routes, then sends the
     * EventTracker click with the offset index in customer mode (position 1 gives 102) or the
     * plain one otherwise.
     */
    final void onItemClick(final int position, JumpEntity jumpEntity, View v) {
        // 点击上报数据
        StatisticsUtils.statisticListViewActionC(v.getContext(), statisticsMap, position + 1, jumpEntity);
        RouteJumper.jump(v.getContext(), jumpEntity);

        if (isCustomer) {
            EventTracker.statisticNewEventActionC(positionIdEntity, (position + 100 + 1), jumpEntity);
            return;
        }
        EventTracker.statisticNewEventActionC(positionIdEntity, position + 1, jumpEntity);

    }

    class LocalTitleViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout tagLayout;
        TextView titleView;
        TextView descView;

        private JumpEntity entity;
        /**
         * Already offset by bindData; onItemShow sends it when the row attaches.
         */
        private int position;

        LocalTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_local_title);
            descView = (TextView) itemView.findViewById(R.id.tv_local_desc);
            tagLayout = (ConstraintLayout) itemView.findViewById(R.id.lay_hor_tag_root);
        }

        public void bindData(JumpEntity jumpEntity, int position) {
            entity = jumpEntity;
            this.position = position;
            ImageLoaderProvider.getLoader().displayImage(tagLayout, entity.image);
            if (!TextUtils.isEmpty(entity.title)) {
                titleView.setText(entity.title);
            }
            // applyDesc decides whether the description is set at all, even in customer mode where
            // subTitle is the text shown; an empty applyDesc leaves the view's text unchanged.
            if (!TextUtils.isEmpty(entity.applyDesc)) {
                if (isCustomer) {
                    descView.setText(entity.subTitle);
                    return;
                }
                descView.setText(entity.applyDesc);
            }
        }

        /**
         * Called from each attach, so a row that re-enters the screen reports again.
         */
        public void onItemShow() {
            EventTracker.statisticNewEventActionP(positionIdEntity, position, entity);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (isCustomer) {
            // Customer mode: exactly 2 rows once there are at least two entities, otherwise 0; 5
            // entities give 2, 1 gives 0.
            return entities == null || entities.size() < 2 ? size : 2;
        }

        // Other mode: every entity, but only when there are more than two; 2 entities give 0, 3
        // give 3.
        return entities == null || entities.size() <= 2 ? size : entities.size();
    }

    @Override
    public void onViewAttachedToWindow(LocalTitleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            holder.onItemShow();
        }
    }
}
