/*
 * Shows job tag cards, each with a title, apply text and an image, in whatever layout manager the
 * host RecyclerView has. Exposure is reported when a holder's view is attached, not when it is
 * bound. A click goes through LocalTagClickListener to the holder's onItemClick, which routes and
 * then sends a click event. Tracking positions add 100 to the 1-based row number, so the entry at
 * index 0 is tracked as 101. Nothing is shown with fewer than three entries.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

public class LocalTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<JumpEntity> jumpEntities;

    private TrackPositionIdEntity positionIdEntity;


    /**
     * This constructor leaves positionIdEntity null until setPositionIdEntity or updateData
     * supplies it.
     */
    public LocalTagAdapter(List<JumpEntity> jumpEntities){
        setData(jumpEntities);
    }

    public LocalTagAdapter(List<JumpEntity> jumpEntities,TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity =positionIdEntity;
        this.jumpEntities =jumpEntities;
    }


    /**
     * Swaps the list and tracking entity without notifying; the caller must trigger a redraw.
     */
    public void updateData(List<JumpEntity> jumpEntities,TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity =positionIdEntity;
        this.jumpEntities =jumpEntities;
    }
    public void setData(List<JumpEntity> jumpEntities){
        this.jumpEntities = jumpEntities;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(inflater ==null){
            inflater =LayoutInflater.from(parent.getContext());
        }
        View itemView =inflater.inflate(R.layout.job_item_local_tag,parent,false);
        return new LocalTagViewHolder(itemView);
    }
    public void setStatistics(StatisticsBean statistics){
    }
    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity =positionIdEntity;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LocalTagViewHolder){
            JumpEntity entity =jumpEntities.get(position);
            LocalTagViewHolder tagHolder =(LocalTagViewHolder)holder;
            // Holders store the 1-based position, which the tracking calls later offset by 100.
            tagHolder.bindData(entity,position+1);
        }
    }

    /**
     * onItemShow runs on every attach, so a card scrolled out and back in is reported again.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof  LocalTagViewHolder){
            LocalTagViewHolder viewHolder = (LocalTagViewHolder)holder;
            viewHolder.onItemShow();
        }
    }

    @Override
    public int getItemCount() {
       // Null lists and lists of two or fewer entries give zero items; three or more show all of
       // them.
       if(jumpEntities ==null || jumpEntities.size()<=2)
           return 0;
       else {
           return jumpEntities.size();
       }
    }


    class  LocalTagViewHolder extends  RecyclerView.ViewHolder{
        TextView titleView;
        TextView numView;
        ImageView logoView;
        ConstraintLayout rootLayout;
        private JumpEntity jumpEntity;
        private int position;
        public LocalTagViewHolder(View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.tv_local_hor_title);
            numView =itemView.findViewById(R.id.tv_local_hor_num);
            logoView =itemView.findViewById(R.id.iv_local_hor);
            rootLayout =itemView.findViewById(R.id.lay_tag_item_toot);
        }

        public void onItemShow(){
            // The position is already 1-based, so the first card is reported as 101.
            EventTracker.statisticNewEventActionP(positionIdEntity,position+100,jumpEntity);
        }

        public void bindData(JumpEntity jumpEntity,int position){
            this.jumpEntity =jumpEntity;
            this.position =position;
            titleView.setText(this.jumpEntity.title);
            numView.setText(this.jumpEntity.applyDesc);
            // The image is displayed on rootLayout, the card's root view.
            ImageLoaderProvider.getLoader().displayImage(rootLayout,this.jumpEntity.image);
            // The listener keeps the holder rather than the data, so a click uses whatever entity
            // the holder was bound to last.
            rootLayout.setOnClickListener(new LocalTagClickListener(this));

        }

        /**
         * The route jump happens first, then the click event with the same +100 position used for
         * exposure.
         */
        final void onItemClick(View view) {
            RouteJumper.jump(view.getContext(), this.jumpEntity);
            EventTracker.statisticNewEventActionC(positionIdEntity,position+100,jumpEntity);
        }
    }

}
