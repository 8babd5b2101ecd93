package com.obdatix.customer.jobs.homepage.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;

/**
 * Row with a "change" and a "more" button (home_item_change_more).
 */
public class ChangeMoreViewHolder extends RecyclerView.ViewHolder {

    public View changeView;
    public View moreView;

    public ChangeMoreViewHolder(View itemView) {
        super(itemView);
        changeView = itemView.findViewById(R.id.ll_change);
        moreView = itemView.findViewById(R.id.ll_more);
    }

    /**
     * Reports the exposure of the "more" button, whose target is moreEntity (event index 202).
     */
    public void bindData(TrackPositionIdEntity trackPosition, JumpEntity moreEntity) {
        EventTracker.statisticNewEventActionP(trackPosition, 202L, moreEntity);
    }
}
