/*
 * Handles a tap on one enterprise card in the horizontal list. It records the click with
 * ClickTracker first, then passes the stored entity and its 1-based position back to the owning
 * view holder, which does the jump and the click statistics.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class EnterpriseClickListener implements View.OnClickListener {
    private final TitledEnterpriseAdapter.EnterpriseViewHolder holder;
    private final JumpEntity entity;
    private final int position;

    EnterpriseClickListener(TitledEnterpriseAdapter.EnterpriseViewHolder holder, JumpEntity entity, int position) {
        this.holder = holder;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        holder.openEntity(entity, position, v);
    }
}
