/*
 * Section adapter for vlayout that shows a title row and then one row per JumpEntity in the bean's
 * resources. The rows are shifted by one, so adapter position p shows resource p - 1. Binding a
 * job row fills its views, tags the row view with a key and stores it in a view/data map, and
 * records an exposure through StatisticsUtils. It also installs a LocalJobClickListener. A click
 * comes back to onItemClick, which routes to the entity and reports the click to both
 * StatisticsUtils and EventTracker.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.famouscompany.component.TitleViewHolder;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalJobsAdapter extends DelegateAdapter.Adapter {
    private static final String TAG = LocalJobsAdapter.class.getSimpleName();
    private HomeTitleItemBean bean;
    private StatisticsMapBean statistics;
    private TrackPositionIdEntity trackPosition;

    /**
     * Starts as an empty local map. setComputerMap can replace it with a map from the caller, so
     * the entries from tagItemView end up where that caller reads them.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    public void setComputerMap(Map<String, ViewAndDataEntity> viewDataMap) {
        // A null argument is ignored and the current map is kept.
        if (viewDataMap != null) {
            this.viewDataMap = viewDataMap;
        }
    }

    /**
     * The bean must be non-null, because getItemCount and onBindViewHolder use it without checks.
     */
    public LocalJobsAdapter(HomeTitleItemBean bean, StatisticsMapBean statistics,TrackPositionIdEntity trackPosition) {
        setData(bean);
        this.statistics = statistics;
        this.trackPosition = trackPosition;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 101 is the title type returned by getItemViewType. Every other type inflates a job row.
        if (viewType == 101) {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_title, parent,false));
        } else {
            holder = new LocalJobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_more_job, parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Position 0 is the title. If StringUtil reports the title as empty, a string resource is
        // shown instead.
        if (position == 0) {//标题
            TitleViewHolder titleViewHolder = (TitleViewHolder)holder;

            if(!StringUtil.isEmpty(bean.getTitle())){
                titleViewHolder.titleView.setText(bean.getTitle());
            }else{
                titleViewHolder.titleView.setText(R.string.home_more_recommend_item);
            }

        } else {
            // Subtract one to skip the title row, so position 1 shows resource index 0.
            final JumpEntity item = (JumpEntity) bean.getResources().get(position - 1);
            LocalJobViewHolder localHolder = (LocalJobViewHolder) holder;
            localHolder.bindData(item, position);
            // Tagging and the exposure statistic run on every bind, so a recycled row registers
            // again under its new position.
            tagItemView(holder.itemView, position, item);
            StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), statistics, position, item);
            // Each bind installs a new listener with this row's entity and position, replacing the
            // listener from an earlier bind.
            holder.itemView.setOnClickListener(new LocalJobClickListener(this, item, holder,position));

        }
    }

    /**
     * Routes first, then reports the click with the position the row was bound with, which counts
     * from 1 over the job rows.
     */
    final void onItemClick(JumpEntity item, RecyclerView.ViewHolder holder,int position, View v) {

        RouteJumper.jump(v.getContext(), item);

        StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), statistics, position, item);
        EventTracker.statisticNewEventActionC(trackPosition, position, item);

    }

    @Override
    public int getItemViewType(int position) {
        // Must match onCreateViewHolder: 101 for the title row and 6 for job rows.
        if (position == 0) {
            return 101;
        } else {
            return 6;
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the title row, so an empty resource list still shows the title.
        return bean.getResources().size() + 1;
    }

    public void setData(HomeTitleItemBean bean) {
        this.bean = bean;
    }

    /**
     * Finds its six child views once, when the holder is created, so bindData only sets text and
     * images.
     */
    class LocalJobViewHolder extends RecyclerView.ViewHolder {
        private JumpEntity entity;
        private int position;

        TextView titleView;
        TextView tagView;
        TextView timeView;
        TextView localView;
        ImageView timeIcon;
        ImageView localIcon;

        public LocalJobViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_local_item_title);
            tagView = itemView.findViewById(R.id.tv_local_item_tag);
            timeView = itemView.findViewById(R.id.tv_local_item_time);
            localView = itemView.findViewById(R.id.tv_local_item_local);
            timeIcon = itemView.findViewById(R.id.iv_local_item_time);
            localIcon = itemView.findViewById(R.id.iv_local_item_local);
        }

        public void bindData(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;

            // subContent fills the location text and subContent_2 the time text; subLogo and
            // subLogo_2 are their icons.
            titleView.setText(entity.title);
            tagView.setText(entity.tagDesc);
            localView.setText(entity.subContent);
            timeView.setText(entity.subContent_2);
            ImageLoaderProvider.getLoader().displayImage(timeIcon, entity.subLogo_2);
            ImageLoaderProvider.getLoader().displayImage(localIcon, entity.subLogo);
        }

    }

    private void tagItemView(View itemView, int position, JumpEntity entity) {
        // Without a track position, the row is neither tagged nor added to the map.
        if (trackPosition != null) {
            // The key joins positionFir, positionSec and position + 1000 as text. For example, 3,
            // 2 and position 4 give "321004". For positions 0 to 8999 the last four digits hold
            // the position.
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(position + 1000);
            itemView.setTag(key);
            // An entry with the same key replaces the old one, so a position bound again keeps
            // only its latest view and entity.
            viewDataMap.put(key, new ViewAndDataEntity(trackPosition, position, itemView, entity));
        }
    }
}
