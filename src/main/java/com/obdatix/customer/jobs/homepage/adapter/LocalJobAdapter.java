/*
 * Shows a vertical list of job rows inside a vlayout section, binding each row's title,
 * sub-content, salary text and an optional logo. No rows appear at all when fewer than three
 * entries are present. Each bind reports an exposure through StatisticsUtils and records the row's
 * view and entity in computerMap under a key built from positionIdEntity and the row position. A
 * click goes through LocalJobClickListener2 back to onItemClick, which reports the click, routes
 * with RouteJumper and sends a tracking event. setPositionIdEntity must be called before the first
 * bind, because building the key reads positionIdEntity's fields.
 */
package com.obdatix.customer.jobs.homepage.adapter;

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
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalJobAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static  final String TAG =LocalJobAdapter.class.getSimpleName();
    private List<JumpEntity> jumpEntities;
    private LayoutInflater inflater;
    private StatisticsBean statistics;
    private StatisticsMapBean statisticsMap;
    private TrackPositionIdEntity positionIdEntity;

    /**
     * Starts as a private map, but setComputerMap can replace it with a map owned by the host, so
     * entries written in bindData land in that shared map.
     */
    private Map<String,ViewAndDataEntity> computerMap =new ConcurrentHashMap<>();


    public LocalJobAdapter(List<JumpEntity> jumpEntities){
        this.jumpEntities = jumpEntities;
    }

    /**
     * Only swaps the list reference and does not notify the RecyclerView; the new list takes
     * effect at the next count query or bind.
     */
    public void updateData(List<JumpEntity> jumpEntities){
        this.jumpEntities = jumpEntities;
    }



    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks the rows one per line within this section.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if(inflater ==null){
            inflater =LayoutInflater.from(parent.getContext());
        }

        View itemView =inflater.inflate(R.layout.job_item_local,parent,false);
        return  new LocalJobViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  LocalJobViewHolder){
            JumpEntity jumpEntity =jumpEntities.get(position);
            LocalJobViewHolder jobHolder =(LocalJobViewHolder)holder;
            // bindData and all tracking calls use a 1-based position, so index 0 is reported as
            // row 1.
            jobHolder.bindData(jumpEntity,position +1);
            // The divider is hidden only on the last row; with 5 entries, the row at index 4 has
            // no line and indexes 0 to 3 keep theirs.
            if(position ==getItemCount()-1){
                jobHolder.lineView.setVisibility(View.GONE);
            }else{
                jobHolder.lineView.setVisibility(View.VISIBLE);
            }
            // A new listener is created on every bind, so a recycled holder always clicks with the
            // position and entity of its current row.
            jobHolder.rootLayout.setOnClickListener(new LocalJobClickListener2(this, position, jumpEntity));
        }
    }

    /**
     * The position is zero-based here; both reports add 1 to match the numbering used at bind
     * time. The click statistic is sent before navigating, and the tracker event is sent after.
     */
    final void onItemClick(int position, JumpEntity jumpEntity, View view) {
        StatisticsUtils.statisticListViewActionC(view.getContext(),statisticsMap,position+1, jumpEntity);
        RouteJumper.jump(view.getContext(), jumpEntity);
        EventTracker.statisticNewEventActionC(positionIdEntity,position+1, jumpEntity);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG,"onViewAttachedToWindow");
    }

    /**
     * The map bean is rebuilt from the given statistics each time; exposure and click reports both
     * read statisticsMap.
     */
    public void setStatistic(StatisticsBean title){
        this.statistics =title;
        statisticsMap =new StatisticsMapBean(statistics);
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity =positionIdEntity;
    }

    @Override
    public int getItemCount() {
        // Null, empty, or one- and two-entry lists give zero rows; three or more entries show
        // every entry, for example 3 entries give 3 rows.
        if(jumpEntities ==null ||jumpEntities.isEmpty() || jumpEntities.size()<3 ){
            return 0;
        }else{
            return jumpEntities.size();
        }
    }

    class LocalJobViewHolder extends  RecyclerView.ViewHolder{
        TextView titleView;
        TextView localView;
        TextView moneyView;
        View lineView;
        ConstraintLayout rootLayout;
        ImageView logoView;
        private JumpEntity jumpEntity;
        private int position;
        private View.OnAttachStateChangeListener attachListener;
        public LocalJobViewHolder(View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.tv_local_item_title);
            localView =itemView.findViewById(R.id.tv_local_item_local);
            moneyView =itemView.findViewById(R.id.tv_local_item_money);
            lineView =itemView.findViewById(R.id.view_line);
            rootLayout =itemView.findViewById(R.id.lay_item_root);
            logoView =itemView.findViewById(R.id.iv_local_item_sublogo);
        }

        /**
         * The position passed in is 1-based and is also used in the key below.
         */
        public void bindData(JumpEntity jumpEntity,int position){
            this.jumpEntity =jumpEntity;
            this.position =position;
            titleView.setText(jumpEntity.title);
            localView.setText(jumpEntity.subContent);
            moneyView.setText(jumpEntity.salaryDesc);

            // The logo view is collapsed when subLogo is null or empty, so rows without a logo
            // take no space for it.
            if(TextUtils.isEmpty(jumpEntity.subLogo)){
                logoView.setVisibility(View.GONE);
            }else{
                logoView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImage(logoView,jumpEntity.subLogo);
            }
            // An exposure is reported on every bind, so a row that is rebound, for example after
            // notifyDataSetChanged, is reported again.
            StatisticsUtils.statisticListViewActionP(logoView.getContext(),statisticsMap,position,this.jumpEntity);


          // The attach listener is added only once per holder, because holders are reused across
          // binds; it only logs.
          if(attachListener ==null){
          attachListener =new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Log.d(TAG,"onViewAttachedToWindow layout"+ ViewUtil.isVisible(rootLayout));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    Log.d(TAG,"onViewDetachedFromWindow");
                }

            };
          rootLayout.addOnAttachStateChangeListener(attachListener);
          }

           // The key is positionFir, then positionSec, then 1000 plus the 1-based position. If
           // they render as 3 and 2, row 1 gives "321001".
           String key = String.valueOf(positionIdEntity.positionFir)+positionIdEntity.positionSec+String.valueOf(1000+this.position);
            itemView.setTag(key);
            ViewAndDataEntity viewAndDataEntity =new ViewAndDataEntity(positionIdEntity,this.position,itemView,this.jumpEntity);

           // put replaces any earlier entry with the same key, so each row slot keeps only its
           // latest view and entity.
           computerMap.put(key,viewAndDataEntity);

        }

    }


    /**
     * A null map is ignored and the current map is kept.
     */
    public void setComputerMap(Map<String,ViewAndDataEntity> map){
        if(map !=null)
            this.computerMap = map;
    }
}
