/*
 * Shows one full-width banner image for a single jump target as a section of a vlayout page, and
 * reports when it is shown and tapped. The target and the tracking inputs from setStatistics and
 * setPositionIdEntity live in the adapter. The view holder reads these outer fields when an event
 * fires, not when it was bound. Exposure is sent from onViewAttachedToWindow. A click sends the
 * older list statistic, then a route jump, then the newer event.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

public class BottomBannerAdapter extends DelegateAdapter.Adapter {
    /**
     * The single banner target; while it is null getItemCount reports no rows, so bindData never
     * sees a null entity.
     */
    private JumpEntity jumpEntity;
    private LayoutInflater inflater;
    private StatisticsBean statistics;
    /**
     * Built from the bean given to setStatistics and used only for click reporting; it stays null
     * until that call.
     */
    private StatisticsMapBean statisticsMap;
    private TrackPositionIdEntity positionIdEntity;
    private View.OnAttachStateChangeListener attachListener;

    public BottomBannerAdapter(JumpEntity jumpEntity) {
        this.jumpEntity = jumpEntity;
    }

    /**
     * Only swaps the reference and notifies nothing, so the picture changes on the next bind,
     * while a click listener already set reads this field at tap time.
     */
    public void setData(JumpEntity data) {
        jumpEntity = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One SingleLayoutHelper fits the at most one row that getItemCount reports.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the first parent's context and is reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_item_bottom_src, parent, false);
        return new BottomBannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BottomBannerViewHolder) {
            BottomBannerViewHolder viewHolder = (BottomBannerViewHolder) holder;
            viewHolder.bindData(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BottomBannerViewHolder) {
            BottomBannerViewHolder viewHolder = (BottomBannerViewHolder) holder;
            // Sends an exposure event each time the banner is attached to the window, which can
            // happen many times for one bind.
            viewHolder.onItemShow();
        }
    }


    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
        this.statisticsMap = new StatisticsMapBean(statistics);
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @Override
    public int getItemCount() {
        // Zero or one row: the banner exists only while a jump target is set.
        return jumpEntity == null ? 0 : 1;
    }

    class BottomBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView skipView;

        /**
         * 1-based tracking index shared by the exposure and click events; it is set in bindData,
         * before the holder is attached.
         */
        int position;

        public BottomBannerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_bottom);
            skipView = (TextView) view.findViewById(R.id.tv_bottom_skip);
        }

        public void onItemShow() {
            EventTracker.statisticNewEventActionP(positionIdEntity, position, jumpEntity);
        }

        public void bindData(int pos) {
            // Tracking positions start at 1, so the only row, at adapter position 0, reports
            // position 1.
            position = pos + 1;

            ImageLoaderProvider.getLoader().displayImage(imageView, jumpEntity.image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // The older list statistic goes first, using statisticsMap; the route jump
                    // follows, and the new-style event is sent last with the same 1-based
                    // position.
                    StatisticsUtils.statisticListViewActionC(view.getContext(), statisticsMap, position, jumpEntity);
                    RouteJumper.jump(view.getContext(), jumpEntity);
                    EventTracker.statisticNewEventActionC(positionIdEntity, position, jumpEntity);
                }
            });
        }
    }
}
