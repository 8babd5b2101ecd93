/*
 * Click listener for a resource row of TitleDelegateAdapter. It keeps the entity, holder and row
 * position (1 or 2) from bind time. It logs the click with ClickTracker, then calls
 * handleItemClick, which opens the entity and reports the click.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class VolunteerClickListener implements View.OnClickListener {
    private final TitleDelegateAdapter owner;
    private final JumpEntity entity;
    private final RecyclerView.ViewHolder holder;
    private final int position;

    VolunteerClickListener(TitleDelegateAdapter owner, JumpEntity entity, RecyclerView.ViewHolder holder, int position) {
        this.owner = owner;
        this.entity = entity;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        owner.handleItemClick(entity, holder, position, view);
    }
}
