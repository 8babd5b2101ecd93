/*
 * Provides a single-row vlayout section that plays the rolling entries of a RollingEntity in a
 * marquee view. Binding hands rollingData.results to the marquee, attaches a click listener and
 * registers the row in a view-to-data map used for tracking. A click, through
 * WinMarqueeClickListener, reports a click event and then opens the rolling data's url in the web
 * page route.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.viewholder.WinMarqueeViewHolder;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *描述：滚动弹幕Adapter
 */

public class WinMarqueeDelegateAdapter extends DelegateAdapter.Adapter {

    private RollingEntity rollingData;
    /**
     * 埋点控件相关
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    /**
     * Tracking position for the whole row; when it is null, registerView registers nothing.
     */
    private TrackPositionIdEntity trackPosition;

    public WinMarqueeDelegateAdapter(RollingEntity rollingData, TrackPositionIdEntity trackPositionIdEntity) {
        this.rollingData = rollingData;
        this.trackPosition = trackPositionIdEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinMarqueeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_win_marquee, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinMarqueeViewHolder winHolder = (WinMarqueeViewHolder) holder;
        // Passes the whole results list every time the row is bound.
        winHolder.marqueeView.playData(rollingData.results);
        holder.itemView.setOnClickListener(new WinMarqueeClickListener(this, holder));
        // Registered as index 1 with an empty JumpEntity, matching position 1, which is reported
        // when the row is clicked.
        registerView(holder.itemView, 1, new JumpEntity());
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the rolling data holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 12;
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> viewDataMap) {
        // A null argument keeps the current map. Otherwise the given map is used directly, so
        // entries land in the caller's map.
        if (null != viewDataMap) {
            this.viewDataMap = viewDataMap;
        }
    }

    private void registerView(View view, int index, JumpEntity data) {
        if (null != trackPosition) {
            // The key joins positionFir, positionSec and 1000+index as text, so index 1 ends the
            // key with "1001". Unlike the title adapter, this adapter does not set the view's tag.
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1000L + index);
            viewDataMap.put(key, new ViewAndDataEntity(trackPosition, index, view, data));
        }
    }

    final void handleMarqueeClick(RecyclerView.ViewHolder holder, View v) {
        //弹幕点击C
        EventTracker.statisticNewEventActionC(trackPosition, 1L, new JumpEntity());
        // The route receives rollingData.url under the key prdUrl and navigates using the row
        // view's context.
        RouteBuilder.newInstance("/common/baseweb")
                .withString("prdUrl", rollingData.url)
                .navigation(holder.itemView.getContext());
    }
}
